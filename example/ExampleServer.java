// An example server for trying the mod. It plays the host's part with the stand-ins in stubs/:
// NeoForge constructing the mod, a Minecraft server with the three vanilla levels, FTB Chunks and
// BlueMap. Then it feeds the mod the steps of an input file and prints every map's marker sets.
// Run as: ExampleServer <input file> <world folder>

import cc.dalderix.bluechunks.BlueChunks;
import cc.dalderix.bluechunks.RefreshManager;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.BlueMapMap;
import de.bluecolored.bluemap.api.BlueMapWorld;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class ExampleServer {
    private final Path world;
    // Claims and teams are the world's, so they outlast a server restart.
    private final ClaimedChunkManager claims = new ClaimedChunkManager();
    private final Map<String, Team> teams = new HashMap<>();
    // One map a level, as BlueMap sets up by default.
    final Map<String, BlueMapMap> maps = new LinkedHashMap<>();
    private final BlueMapAPI blueMap;
    MinecraftServer server;

    ExampleServer(Path world) {
        this.world = world;
        Map<Object, BlueMapWorld> worlds = new HashMap<>();
        for (ServerLevel level : levels()) {
            BlueMapMap map = new BlueMapMap(level.dimension().identifier().getPath());
            maps.put(map.getId(), map);
            worlds.put(level.dimension(), new BlueMapWorld(List.of(map)));
        }
        blueMap = new BlueMapAPI(worlds);
    }

    public static void main(String[] args) throws Exception {
        // NeoForge constructs the @Mod class with the mod's own event bus.
        new BlueChunks(BusBuilder.builder().build());
        ExampleServer host = new ExampleServer(Path.of(args[1]));
        host.start();
        host.enableBlueMap();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                host.step(line);
            }
        }
        host.awaitRefresh();
        host.server.executeBlocking(() -> System.out.println(new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create().toJson(host.maps)));
        host.stop();
        BlueMapAPI.disable();
    }

    private static List<ServerLevel> levels() {
        return List.of(level("overworld", -64, 319), level("the_nether", 0, 255), level("the_end", 0, 255));
    }

    private static ServerLevel level(String path, int minY, int maxY) {
        return new ServerLevel(dimension(path), minY, maxY);
    }

    private static ResourceKey<Level> dimension(String id) {
        return new ResourceKey<>(Identifier.parse(id));
    }

    // As an offline-mode server does, UUIDs are made from names.
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // FTB Chunks loads its claims as the server starts; the started event follows.
    void start() {
        server = new MinecraftServer(world, levels());
        FTBChunksAPI.api().setManager(claims);
        post(new ServerStartedEvent(server));
    }

    void stop() {
        post(new ServerStoppingEvent());
        FTBChunksAPI.api().setManager(null);
    }

    void enableBlueMap() {
        BlueMapAPI.enable(blueMap);
    }

    // Events are posted on the server thread, as the game does.
    void post(Event event) {
        server.executeBlocking(() -> NeoForge.EVENT_BUS.post(event));
    }

    void step(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "team" -> teams.put(words[1], new Team(uuid("Team:" + words[1]), words[1],
                    Component.literal(words[1]).withColor(Integer.parseInt(words[2], 16)),
                    Arrays.stream(words, 3, words.length).map(ExampleServer::uuid).collect(Collectors.toSet())));
            case "join" -> {
                ServerPlayer player = new ServerPlayer(new GameProfile(uuid(words[1]), words[1]));
                server.getPlayerList().placeNewPlayer(player);
                post(new PlayerEvent.PlayerLoggedInEvent(player));
            }
            case "claim" -> server.executeBlocking(() -> claims.claim(teams.get(words[1]), dimension(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4])));
            case "unclaim" -> server.executeBlocking(() -> claims.unclaim(teams.get(words[1]), dimension(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4])));
            default -> throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    // Waits past the refresh delay, then for the server thread to finish the rebuild.
    void awaitRefresh() throws InterruptedException {
        Thread.sleep(RefreshManager.REFRESH_DELAY_TICKS * 50 + 500);
        server.executeBlocking(() -> {
        });
    }
}
