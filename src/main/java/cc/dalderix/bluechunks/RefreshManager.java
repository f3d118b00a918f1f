/*
 * Merges refresh requests into one marker rebuild, run on the server thread about two seconds
 * after the first request. A daemon scheduler waits out the delay, then hands the work to the
 * server's executor. The dirty and scheduled flags, guarded by one lock, keep at most one run
 * pending, and later requests only set dirty. serverStarted and serverStopping reset the flags and
 * bump the generation, so timers still pending do nothing.
 */
package cc.dalderix.bluechunks;

import cc.dalderix.bluechunks.bluemap.BlueMapClaimMarkers;

import de.bluecolored.bluemap.api.BlueMapAPI;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;

public final class RefreshManager {

    /**
     * 40 ticks at 50 ms per tick gives a delay of 2000 ms.
     */
    public static final long REFRESH_DELAY_TICKS = 40;
    private static final long MILLIS_PER_TICK = 50;

    private final Object lock = new Object();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "BlueChunks Refresh Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private MinecraftServer server;
    private boolean dirty;
    private boolean scheduled;
    // Bumped on every start/stop so refreshes queued for an earlier server are dropped.
    private long serverGeneration;

    public void serverStarted(MinecraftServer minecraftServer) {
        synchronized (lock) {
            server = minecraftServer;
            dirty = false;
            scheduled = false;
            serverGeneration++;
        }
    }

    public void serverStopping() {
        synchronized (lock) {
            server = null;
            dirty = false;
            scheduled = false;
            serverGeneration++;
        }
    }

    public void requestRefresh() {
        long scheduledGeneration;
        synchronized (lock) {
            dirty = true;
            // A run is already pending, and it will see dirty set and include this change.
            if (scheduled) {
                return;
            }
            scheduled = true;
            scheduledGeneration = serverGeneration;
        }

        Constants.LOG.info("Queued BlueMap refresh");
        scheduler.schedule(() -> {
            enqueueRefresh(scheduledGeneration);
        }, REFRESH_DELAY_TICKS * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
    }

    private void enqueueRefresh(long scheduledGeneration) {
        MinecraftServer currentServer;
        synchronized (lock) {
            if (serverGeneration != scheduledGeneration) {
                return;
            }

            currentServer = server;
            if (currentServer == null) {
                dirty = false;
                scheduled = false;
                return;
            }
        }

        // The lock is released before queuing, and the rebuild runs on the server's own thread
        // through execute.
        currentServer.execute(() -> refreshOnServerThread(currentServer, scheduledGeneration));
    }

    private void refreshOnServerThread(MinecraftServer currentServer, long scheduledGeneration) {
        synchronized (lock) {
            if (serverGeneration != scheduledGeneration) {
                return;
            }

            // Clearing scheduled before the rebuild lets a request that arrives during it schedule
            // a new run instead of being absorbed.
            scheduled = false;
            if (server != currentServer || !dirty) {
                dirty = false;
                return;
            }
            dirty = false;
        }

        // Without a BlueMap instance the request is dropped; CommonClass's enable listener asks
        // again later.
        if (BlueMapAPI.getInstance().isEmpty()) {
            return;
        }
        try {
            BlueMapClaimMarkers.refresh(currentServer);
        } catch (RuntimeException exception) {
            Constants.LOG.error("Failed to refresh BlueMap claim markers", exception);
        }
    }
}
