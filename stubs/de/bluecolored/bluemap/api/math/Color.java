// Stand-in for a BlueMap colour: 0xRRGGBB and an alpha from 0 to 1.
package de.bluecolored.bluemap.api.math;

public record Color(int rgb, float alpha) {
}
