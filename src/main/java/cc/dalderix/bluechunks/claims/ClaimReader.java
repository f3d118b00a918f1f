/*
 * Collects every claimed chunk in one dimension from the FTB Chunks API and buckets them by owning
 * team. Each bucket carries the team's display name, color and member snapshot, and is filled
 * chunk by chunk. If the claim manager is not loaded, the result is an empty map rather than an
 * error. The returned buckets feed RegionGrouper, which splits each team's chunks into connected
 * regions.
 */
package cc.dalderix.bluechunks.claims;

import cc.dalderix.bluechunks.CommonClass;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public final class ClaimReader {
	/**
	 * Fallback used when the team's colored name has no style color set.
	 */
	private static final int DEFAULT_COLOR = 0x4a90e2;

	private ClaimReader() {
	}

	public static Map<UUID, TeamClaims> read(MinecraftServer server, ResourceKey<Level> dimension) {
		FTBChunksAPI.API api = FTBChunksAPI.api();

		if (!api.isManagerLoaded()) {
			return Collections.emptyMap();
		}

		Collection<? extends ClaimedChunk> claimedChunks = api.getManager().getAllClaimedChunks();
		Map<UUID, TeamClaims> claimsByTeam = new HashMap<>();

		for (ClaimedChunk claimedChunk : claimedChunks) {
			// Null entries and chunks from other dimensions are skipped, so the map only ever
			// holds chunks of the requested dimension.
			if (claimedChunk == null || !dimension.equals(claimedChunk.getPos().dimension())) {
				continue;
			}

			Team team = claimedChunk.getTeamData().getTeam();
			// computeIfAbsent builds the team entry, including the member lookup, only on that
			// team's first chunk; later chunks just append to the same mutable list.
			claimsByTeam.computeIfAbsent(team.getTeamId(), ignored -> new TeamClaims(
					team.getTeamId(),
					displayName(team),
					displayColor(team),
					new ArrayList<>(),
					dimension,
					readMembers(server, team)))
					.chunks()
					.add(new ChunkCoordinate(claimedChunk.getPos().chunkPos().x(),
							claimedChunk.getPos().chunkPos().z()));
		}

		return claimsByTeam;
	}

	/**
	 * Online status is a snapshot taken when the team entry is first built, from whether the
	 * server's player list currently holds that UUID.
	 */
	private static List<ClaimRegion.MemberInfo> readMembers(MinecraftServer server, Team team) {
		List<ClaimRegion.MemberInfo> members = new ArrayList<>();
		ProfileCache cache = CommonClass.getProfileCache();

		for (UUID uuid : team.getMembers()) {
			// Names fall back to "Unknown" both when the profile cache is unavailable and when it
			// has no entry for the UUID.
			String name = cache != null ? cache.getName(uuid).orElse("Unknown") : "Unknown";
			boolean online = server.getPlayerList().getPlayer(uuid) != null;
			members.add(new ClaimRegion.MemberInfo(name, uuid, online));
		}

		return members;
	}

	private static String displayName(Team team) {
		String name = team.getShortName();
		if (name.isBlank()) {
			return "Unknown team";
		}

		// Strips a '#' suffix, e.g. "Alpha#1a2b" becomes "Alpha"; a name starting with '#' is kept
		// whole because the index must be above zero.
		int discriminator = name.indexOf('#');
		return discriminator > 0 ? name.substring(0, discriminator) : name;
	}

	private static int displayColor(Team team) {
		TextColor color = team.getColoredName().getStyle().getColor();
		return color == null ? DEFAULT_COLOR : color.getValue();
	}

	public record TeamClaims(UUID teamId, String teamName, int teamColor, List<ChunkCoordinate> chunks,
			ResourceKey<Level> dimension, List<ClaimRegion.MemberInfo> members) {
	}
}
