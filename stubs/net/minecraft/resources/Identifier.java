// Stand-in for Minecraft's namespaced id, such as minecraft:overworld.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    // A bare path is in the minecraft namespace.
    public static Identifier parse(String text) {
        String[] parts = text.split(":", 2);
        return parts.length == 1 ? new Identifier("minecraft", text) : new Identifier(parts[0], parts[1]);
    }

    public String getPath() {
        return path;
    }
}
