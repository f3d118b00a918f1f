// Stand-in for Minecraft's list of online players.
package net.minecraft.server.players;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new ConcurrentHashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    // Null when the player is offline.
    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }
}
