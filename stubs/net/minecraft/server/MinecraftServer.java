// Stand-in for Minecraft's server (no registry serves Minecraft): a world folder, its levels, the
// online players and one server thread that runs the tasks handed to it in order.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList();
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });

    public MinecraftServer(Path worldPath, List<ServerLevel> levels) {
        this.worldPath = worldPath;
        this.levels = levels;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    // The host's own work (events, logins, reading the map) runs on the server thread and is
    // waited for.
    public void executeBlocking(Runnable task) {
        try {
            serverThread.submit(task).get();
        } catch (InterruptedException | ExecutionException exception) {
            throw new IllegalStateException(exception.getCause());
        }
    }
}
