// Stand-in for Minecraft's chat text: a text and its style.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private final Style style;

    private Component(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, Style.EMPTY);
    }

    /**
     * Returns a new component styled with only the colour, unlike Minecraft, whose withColor
     * changes this component in place and keeps its other style.
     */
    public Component withColor(int rgb) {
        return new Component(text, new Style(new TextColor(rgb)));
    }

    public Style getStyle() {
        return style;
    }
}
