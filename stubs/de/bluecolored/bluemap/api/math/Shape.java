// Stand-in for a BlueMap shape: a closed outline of x/z points in blocks.
package de.bluecolored.bluemap.api.math;

import com.flowpowered.math.vector.Vector2d;

public record Shape(Vector2d... points) {
}
