/*
 * Holds the mod's process-wide state and lifecycle. init registers BlueMap listeners once,
 * serverStarted resets the refresh manager and opens a name cache stored under the world folder,
 * and serverStopping clears both again. All refresh requests go to one RefreshManager, which
 * merges them. The profile cache exists only between start and stop, so getProfileCache returns
 * null outside that window.
 */
package cc.dalderix.bluechunks;

import cc.dalderix.bluechunks.claims.ProfileCache;

import de.bluecolored.bluemap.api.BlueMapAPI;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class CommonClass {

    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();
    private static final RefreshManager REFRESH_MANAGER = new RefreshManager();
    private static MinecraftServer server;
    private static ProfileCache profileCache;
    private static Consumer<BlueMapAPI> enableListener;
    private static Consumer<BlueMapAPI> disableListener;

    private CommonClass() {
    }

    public static void init() {
        // compareAndSet lets only the first call register listeners, so repeated init calls cannot
        // add duplicate BlueMap callbacks.
        if (!INITIALIZED.compareAndSet(false, true)) {
            return;
        }
        enableListener = api -> {
            Constants.LOG.info("BlueMap API enabled");
            // A refresh that ran while BlueMap was absent was dropped, so markers are rebuilt once
            // the API becomes available.
            REFRESH_MANAGER.requestRefresh();
        };
        disableListener = api -> Constants.LOG.info("BlueMap API disabled");
        BlueMapAPI.onEnable(enableListener);
        BlueMapAPI.onDisable(disableListener);
    }

    public static void serverStarted(MinecraftServer minecraftServer) {
        server = minecraftServer;
        REFRESH_MANAGER.serverStarted(minecraftServer);
        profileCache = new ProfileCache(server.getWorldPath(LevelResource.ROOT).resolve("bluechunks/profiles.json"));
        Constants.LOG.info("BlueChunks started");
        REFRESH_MANAGER.requestRefresh();
    }

    public static void playerJoined(ServerPlayer player) {
        // Logins before serverStarted or after serverStopping find no cache and are skipped.
        if (profileCache != null) {
            profileCache.update(player.getUUID(), player.getGameProfile().name());
        }
    }

    public static ProfileCache getProfileCache() {
        return profileCache;
    }

    public static void requestRefresh() {
        REFRESH_MANAGER.requestRefresh();
    }

    public static void serverStopping() {
        REFRESH_MANAGER.serverStopping();
        server = null;
        profileCache = null;
        Constants.LOG.info("BlueChunks stopped");
    }
}
