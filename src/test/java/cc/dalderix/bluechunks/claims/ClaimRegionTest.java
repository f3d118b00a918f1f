/*
 * Checks what a ClaimRegion derives from its chunks and members: the marker id, and the HTML popup
 * with escaped names, chunk and area counts, the centre and a capped member list. Every region
 * here is the second region of one team in the nether.
 */
package cc.dalderix.bluechunks.claims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.Test;

class ClaimRegionTest {
	private static final UUID TEAM = new UUID(0, 1);

	private static ClaimRegion region(String teamName, Set<ChunkCoordinate> chunks, List<ClaimRegion.MemberInfo> members) {
		return new ClaimRegion(TEAM, teamName, 0x4a90e2, chunks, new ResourceKey<>(Identifier.parse("the_nether")), 2,
				members);
	}

	private static Set<ChunkCoordinate> row(int count) {
		Set<ChunkCoordinate> chunks = new HashSet<>();
		IntStream.range(0, count).forEach(x -> chunks.add(new ChunkCoordinate(x, 0)));
		return chunks;
	}

	@Test
	void markerIdIsAnchoredOnSmallestXThenZ() {
		// The smallest x is -2, held by z 4 and 5; the smaller z, 4, anchors the id.
		Set<ChunkCoordinate> chunks = Set.of(new ChunkCoordinate(3, -1), new ChunkCoordinate(-2, 5),
				new ChunkCoordinate(-2, 4), new ChunkCoordinate(0, -9));
		assertEquals("team_" + TEAM + "_the_nether_-2_4", region("A", chunks, List.of()).markerId());
	}

	@Test
	void detailShowsEscapedNamesAndStats() {
		String one = region("<b>&\"Team'", Set.of(new ChunkCoordinate(0, 0)), List.of()).detail();
		// All five of < > & " ' are escaped as entities.
		assertTrue(one.contains("&lt;b&gt;&amp;&quot;Team&#39;"));
		assertFalse(one.contains("<b>"));
		assertTrue(one.contains(">1 chunk<"));
		// One chunk is 16 by 16, so 256 blocks², and the level shows as The nether.
		assertTrue(one.contains(">256 blocks²<"));
		assertTrue(one.contains("Region #2 &bull; The nether"));

		String pair = region("A", Set.of(new ChunkCoordinate(0, 0), new ChunkCoordinate(2, 0)), List.of()).detail();
		assertTrue(pair.contains(">2 chunks<"));
		// Blocks 0 to 48 across and 0 to 16 deep give a centre at X 24, Z 8.
		assertTrue(pair.contains(">X 24, Z 8<"));
		// Four chunks are 1024 blocks², shown as 1.0K; 3907 chunks are 1,000,192, shown as 1.0M.
		assertTrue(region("A", row(4), List.of()).detail().contains(">1.0K blocks²<"));
		assertTrue(region("A", row(3907), List.of()).detail().contains(">1.0M blocks²<"));
	}

	@Test
	void detailListsOnlineMembersFirstThenByNameUpToEight() {
		List<ClaimRegion.MemberInfo> members = new ArrayList<>();
		for (String name : List.of("h", "g", "f", "e", "d", "c", "b", "a", "z<")) {
			members.add(new ClaimRegion.MemberInfo(name, UUID.randomUUID(), false));
		}
		members.add(new ClaimRegion.MemberInfo("y", UUID.randomUUID(), true));
		String detail = region("A", row(1), members).detail();

		// Ten members, with only y online.
		assertTrue(detail.contains(">1/10 online<"));
		assertTrue(detail.indexOf(">y</span>") < detail.indexOf(">a</span>"));
		assertTrue(detail.indexOf(">a</span>") < detail.indexOf(">b</span>"));
		// y and a to g fill the eight places; h and z< are counted only.
		assertFalse(detail.contains(">h</span>"));
		// The name z< is checked in escaped form, as it would appear if it were listed.
		assertFalse(detail.contains("z&lt;"));
		assertTrue(detail.contains("+ 2 more members</div>"));
	}
}
