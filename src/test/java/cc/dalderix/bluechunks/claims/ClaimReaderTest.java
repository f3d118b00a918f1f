/*
 * Checks ClaimReader, which reads FTB Chunks claims for one dimension into per-team data: chunks,
 * display name, colour and members. Each test loads its own manager into FTBChunksAPI and removes
 * it afterwards; the server has no levels and its folder is never used.
 */
package cc.dalderix.bluechunks.claims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClaimReaderTest {
	private static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("overworld"));
	private static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.parse("the_nether"));

	private final MinecraftServer server = new MinecraftServer(Path.of("unused"), List.of());
	private final ClaimedChunkManager manager = new ClaimedChunkManager();

	@AfterEach
	void unloadManager() {
		// Without this, a manager left by another test would be read by
		// readsNothingWhileManagerIsNotLoaded.
		FTBChunksAPI.api().setManager(null);
	}

	private static Team team(String name, Component coloredName, UUID... members) {
		return new Team(UUID.randomUUID(), name, coloredName, Set.of(members));
	}

	@Test
	void readsNothingWhileManagerIsNotLoaded() {
		assertTrue(ClaimReader.read(server, OVERWORLD).isEmpty());
	}

	@Test
	void readsTeamsOfOneDimension() {
		Team builders = team("Builders#12", Component.literal("Builders").withColor(0x00ff00));
		Team hash = team("#1", Component.literal("#1"));
		Team blank = team(" ", Component.literal(" "));
		manager.claim(builders, OVERWORLD, 0, 0);
		manager.claim(builders, OVERWORLD, 5, 6);
		// The nether claim is skipped when reading the overworld, so Builders has two chunks and
		// three teams are found.
		manager.claim(builders, NETHER, 1, 1);
		manager.claim(hash, OVERWORLD, 2, 0);
		manager.claim(blank, OVERWORLD, 3, 0);
		FTBChunksAPI.api().setManager(manager);

		Map<UUID, ClaimReader.TeamClaims> claims = ClaimReader.read(server, OVERWORLD);
		assertEquals(3, claims.size());
		ClaimReader.TeamClaims builderClaims = claims.get(builders.getTeamId());
		assertEquals(Set.of(new ChunkCoordinate(0, 0), new ChunkCoordinate(5, 6)), Set.copyOf(builderClaims.chunks()));
		// The name is the coloured name's text, Builders, not the team name Builders#12, and its
		// colour is 0x00ff00.
		assertEquals("Builders", builderClaims.teamName());
		assertEquals(0x00ff00, builderClaims.teamColor());
		assertEquals("#1", claims.get(hash.getTeamId()).teamName());
		// With no colour on the name, the colour is 0x4a90e2.
		assertEquals(0x4a90e2, claims.get(hash.getTeamId()).teamColor());
		// A blank name shows as Unknown team.
		assertEquals("Unknown team", claims.get(blank.getTeamId()).teamName());
	}

	@Test
	void membersAreUnknownWithoutCachedNameAndOnlineFromPlayerList() {
		UUID online = UUID.randomUUID();
		UUID offline = UUID.randomUUID();
		// Alex is online, yet both members show as Unknown, since no login has cached a name;
		// whether each is online comes from the player list.
		server.getPlayerList().placeNewPlayer(new ServerPlayer(new GameProfile(online, "Alex")));
		manager.claim(team("A", Component.literal("A"), online, offline), OVERWORLD, 0, 0);
		FTBChunksAPI.api().setManager(manager);

		List<ClaimRegion.MemberInfo> members = ClaimReader.read(server, OVERWORLD).values().iterator().next().members();
		assertEquals(Set.of(new ClaimRegion.MemberInfo("Unknown", online, true),
				new ClaimRegion.MemberInfo("Unknown", offline, false)), Set.copyOf(members));
	}
}
