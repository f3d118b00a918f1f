/*
 * Immutable chunk position on the horizontal grid, used as a set key.
 */
package cc.dalderix.bluechunks.claims;

public record ChunkCoordinate(int x, int z) {
}
