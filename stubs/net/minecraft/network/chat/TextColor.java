// Stand-in for Minecraft's text colour, as 0xRRGGBB.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public int getValue() {
        return value;
    }
}
