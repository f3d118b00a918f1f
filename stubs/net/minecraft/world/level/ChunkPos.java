// Stand-in for Minecraft's chunk position, in chunk units.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
