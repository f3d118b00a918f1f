// Stand-in for Minecraft's server-side level: a Level the server holds.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, int minY, int maxY) {
        super(dimension, minY, maxY);
    }
}
