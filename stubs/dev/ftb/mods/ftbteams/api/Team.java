// Stand-in for an FTB Teams team: its id, short name, coloured name and members.
package dev.ftb.mods.ftbteams.api;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Team {
    private final UUID teamId;
    private final String shortName;
    private final Component coloredName;
    /**
     * Members stay fixed here, while in FTB Teams players join and leave teams.
     */
    private final Set<UUID> members;

    public Team(UUID teamId, String shortName, Component coloredName, Set<UUID> members) {
        this.teamId = teamId;
        this.shortName = shortName;
        this.coloredName = coloredName;
        this.members = members;
    }

    public UUID getTeamId() {
        return teamId;
    }

    public String getShortName() {
        return shortName;
    }

    public Component getColoredName() {
        return coloredName;
    }

    public Set<UUID> getMembers() {
        return members;
    }
}
