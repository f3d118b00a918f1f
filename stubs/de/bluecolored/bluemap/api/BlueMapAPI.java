// Stand-in for the BlueMap API (the web map renderer is not rebuilt): its worlds by the key of
// their level, and the listeners told when the renderer enables or disables its API.
package de.bluecolored.bluemap.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class BlueMapAPI {
    private static final List<Consumer<BlueMapAPI>> ENABLE_LISTENERS = new ArrayList<>();
    private static final List<Consumer<BlueMapAPI>> DISABLE_LISTENERS = new ArrayList<>();
    private static volatile BlueMapAPI instance;

    private final Map<Object, BlueMapWorld> worlds;

    public BlueMapAPI(Map<Object, BlueMapWorld> worlds) {
        this.worlds = worlds;
    }

    // A listener added while an instance is enabled runs at once.
    public static synchronized void onEnable(Consumer<BlueMapAPI> listener) {
        ENABLE_LISTENERS.add(listener);
        if (instance != null) {
            listener.accept(instance);
        }
    }

    public static synchronized void onDisable(Consumer<BlueMapAPI> listener) {
        DISABLE_LISTENERS.add(listener);
    }

    public static Optional<BlueMapAPI> getInstance() {
        return Optional.ofNullable(instance);
    }

    public Optional<BlueMapWorld> getWorld(Object world) {
        return Optional.ofNullable(worlds.get(world));
    }

    // The host's side, as the renderer does once its maps are loaded.
    public static synchronized void enable(BlueMapAPI api) {
        instance = api;
        ENABLE_LISTENERS.forEach(listener -> listener.accept(api));
    }

    public static synchronized void disable() {
        if (instance != null) {
            DISABLE_LISTENERS.forEach(listener -> listener.accept(instance));
            instance = null;
        }
    }
}
