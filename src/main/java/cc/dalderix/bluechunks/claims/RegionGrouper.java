/*
 * Splits one team's claimed chunks into regions of edge-connected chunks using a breadth-first
 * flood fill. Each pass starts at any unvisited chunk, takes every chunk reachable through the
 * four side neighbours, and emits a numbered ClaimRegion that shares the team's name, color,
 * dimension and members. Chunks touching only at a corner end up in separate regions. Region
 * numbers start at 1 and follow the set's iteration order, not map position.
 */
package cc.dalderix.bluechunks.claims;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public final class RegionGrouper {
	private RegionGrouper() {
	}

	public static List<ClaimRegion> group(ClaimReader.TeamClaims teamClaims) {
		Set<ChunkCoordinate> remaining = new HashSet<>(teamClaims.chunks());
		List<ClaimRegion> regions = new ArrayList<>();
		int regionCount = 0;

		while (!remaining.isEmpty()) {
			regionCount++;
			Set<ChunkCoordinate> connected = new HashSet<>();
			Queue<ChunkCoordinate> pending = new ArrayDeque<>();
			ChunkCoordinate first = remaining.iterator().next();

			// Chunks leave the remaining set when they are queued, not when they are visited, so
			// no chunk is queued twice.
			remaining.remove(first);
			pending.add(first);

			while (!pending.isEmpty()) {
				ChunkCoordinate current = pending.remove();
				connected.add(current);
				addNeighbor(remaining, pending, current.x() + 1, current.z());
				addNeighbor(remaining, pending, current.x() - 1, current.z());
				addNeighbor(remaining, pending, current.x(), current.z() + 1);
				addNeighbor(remaining, pending, current.x(), current.z() - 1);
			}

			// Set.copyOf gives each region an immutable chunk set; an empty team never reaches
			// this point, so no region is ever empty.
			regions.add(new ClaimRegion(teamClaims.teamId(), teamClaims.teamName(), teamClaims.teamColor(),
					Set.copyOf(connected), teamClaims.dimension(), regionCount, teamClaims.members()));
		}

		return regions;
	}

	/**
	 * Queues the neighbour only if it was still unclaimed by a region, using remove's return value
	 * as the membership test.
	 */
	private static void addNeighbor(Set<ChunkCoordinate> remaining, Queue<ChunkCoordinate> pending, int x, int z) {
		ChunkCoordinate neighbor = new ChunkCoordinate(x, z);
		if (remaining.remove(neighbor)) {
			pending.add(neighbor);
		}
	}
}
