// Stand-in for the FTB Chunks claim manager: one owner a chunk. Each change that takes effect is
// posted on NeoForge.EVENT_BUS as a chunk change event, on the caller's thread.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbchunks.api.event.ChunkChangeEvent;
import dev.ftb.mods.ftbchunks.api.neoforge.FTBChunksEvent;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public class ClaimedChunkManager {
    private final Map<ClaimedChunk.Pos, ClaimedChunk> claims = new ConcurrentHashMap<>();

    public Collection<ClaimedChunk> getAllClaimedChunks() {
        return List.copyOf(claims.values());
    }

    public void claim(Team team, ResourceKey<Level> dimension, int x, int z) {
        ClaimedChunk.Pos pos = new ClaimedChunk.Pos(dimension, new ChunkPos(x, z));
        if (claims.putIfAbsent(pos, new ClaimedChunk(pos, new ClaimedChunk.TeamData(team))) == null) {
            post(ChunkChangeEvent.Operation.CLAIM);
        }
    }

    // Only the owning team can unclaim.
    public void unclaim(Team team, ResourceKey<Level> dimension, int x, int z) {
        ClaimedChunk.Pos pos = new ClaimedChunk.Pos(dimension, new ChunkPos(x, z));
        if (claims.remove(pos, new ClaimedChunk(pos, new ClaimedChunk.TeamData(team)))) {
            post(ChunkChangeEvent.Operation.UNCLAIM);
        }
    }

    private static void post(ChunkChangeEvent.Operation operation) {
        NeoForge.EVENT_BUS.post(new FTBChunksEvent.ChunkChange.Post(new ChunkChangeEvent.Post.Data(operation)));
    }
}
