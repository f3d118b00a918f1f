// Stand-in for an FTB Chunks claimed chunk: where it is and which team holds it.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public record ClaimedChunk(Pos pos, TeamData teamData) {
    public Pos getPos() {
        return pos;
    }

    public TeamData getTeamData() {
        return teamData;
    }

    public record Pos(ResourceKey<Level> dimension, ChunkPos chunkPos) {
    }

    public record TeamData(Team team) {
        public Team getTeam() {
            return team;
        }
    }
}
