/*
 * Checks that RegionGrouper splits one team's chunks into regions joined across shared edges, not
 * corners, numbering them from 1.
 */
package cc.dalderix.bluechunks.claims;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.Test;

class RegionGrouperTest {

	private static List<ClaimRegion> group(ChunkCoordinate... chunks) {
		return RegionGrouper.group(new ClaimReader.TeamClaims(UUID.randomUUID(), "Team", 0xff0000,
				new ArrayList<>(List.of(chunks)), new ResourceKey<>(Identifier.parse("overworld")), List.of()));
	}

	@Test
	void edgeNeighboursJoinButCornerNeighboursSplit() {
		// 0,0 meets 1,0 and 1,0 meets 1,1 along an edge, so all three form region 1.
		List<ClaimRegion> line = group(new ChunkCoordinate(0, 0), new ChunkCoordinate(1, 0), new ChunkCoordinate(1, 1));
		assertEquals(1, line.size());
		assertEquals(3, line.get(0).chunks().size());
		assertEquals(1, line.get(0).regionNumber());

		// Touching only at a corner gives two one-chunk regions, numbered 1 and 2; sets are
		// compared since their order is not checked.
		List<ClaimRegion> corner = group(new ChunkCoordinate(0, 0), new ChunkCoordinate(1, 1));
		assertEquals(2, corner.size());
		assertEquals(Set.of(1, 2), corner.stream().map(ClaimRegion::regionNumber).collect(Collectors.toSet()));
		assertEquals(Set.of(1), corner.stream().map(region -> region.chunks().size()).collect(Collectors.toSet()));
	}
}
