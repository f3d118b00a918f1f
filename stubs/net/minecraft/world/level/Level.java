// Stand-in for Minecraft's Level: its dimension and build height.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    private final ResourceKey<Level> dimension;
    /**
     * Heights are passed in here; Minecraft takes them from the dimension type.
     */
    private final int minY;
    private final int maxY;

    public Level(ResourceKey<Level> dimension, int minY, int maxY) {
        this.dimension = dimension;
        this.minY = minY;
        this.maxY = maxY;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }
}
