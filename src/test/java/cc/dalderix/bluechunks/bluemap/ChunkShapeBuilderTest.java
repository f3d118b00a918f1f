/*
 * Checks that ChunkShapeBuilder turns a set of chunk coordinates into block outlines: each chunk
 * is 16 blocks, edges shared between claimed chunks vanish, and an enclosed gap comes out as a
 * hole. Point order is not checked; the tests compare point sets.
 */
package cc.dalderix.bluechunks.bluemap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cc.dalderix.bluechunks.claims.ChunkCoordinate;

import com.flowpowered.math.vector.Vector2d;

import de.bluecolored.bluemap.api.math.Shape;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ChunkShapeBuilderTest {

    private static Set<Vector2d> points(Shape shape) {
        return new HashSet<>(Arrays.asList(shape.points()));
    }

    @Test
    void ringGivesOutlineAndHoleInBlocks() {
        // Eight chunks of a 3 by 3 square, with the centre 1,1 left out.
        Set<ChunkCoordinate> ring = new HashSet<>();
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                if (x != 1 || z != 1) {
                    ring.add(new ChunkCoordinate(x, z));
                }
            }
        }
        ChunkShapeBuilder.Geometry geometry = ChunkShapeBuilder.build(ring);
        assertEquals(Set.of(Vector2d.from(0, 0), Vector2d.from(48, 0), Vector2d.from(48, 48), Vector2d.from(0, 48)),
                points(geometry.outline()));
        assertEquals(1, geometry.holes().length);
        assertEquals(Set.of(Vector2d.from(16, 16), Vector2d.from(32, 16), Vector2d.from(32, 32), Vector2d.from(16, 32)),
                points(geometry.holes()[0]));
    }

    @Test
    void lShapeKeepsOnlyItsCorners() {
        ChunkShapeBuilder.Geometry geometry = ChunkShapeBuilder.build(Set.of(
                new ChunkCoordinate(0, 0), new ChunkCoordinate(0, 1), new ChunkCoordinate(0, 2), new ChunkCoordinate(1, 2)));
        // The L is three chunks up x 0 plus one at 1,2; straight runs such as the left edge from
        // 0,0 to 0,48 keep only their ends, so six points remain and there are no holes.
        assertEquals(6, geometry.outline().points().length);
        assertEquals(Set.of(Vector2d.from(0, 0), Vector2d.from(16, 0), Vector2d.from(16, 32), Vector2d.from(32, 32),
                Vector2d.from(32, 48), Vector2d.from(0, 48)), points(geometry.outline()));
        assertEquals(0, geometry.holes().length);
    }
}
