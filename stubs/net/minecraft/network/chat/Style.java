// Stand-in for Minecraft's text style; color is null when the text is uncoloured.
package net.minecraft.network.chat;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public TextColor getColor() {
        return color;
    }
}
