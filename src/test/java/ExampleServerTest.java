/*
 * Drives the whole mod through ExampleServer and checks what reaches BlueMap's maps. Every test
 * gets a new world folder and a server holding the team Builders, colour 3366ff, with alice and
 * bob as members. Steps are fed as input-file lines, and the overworld, the_nether and the_end
 * maps are read back after waiting.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.dalderix.bluechunks.BlueChunks;

import com.flowpowered.math.vector.Vector2d;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.markers.ExtrudeMarker;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.math.Color;

import dev.ftb.mods.ftbchunks.api.event.ChunkChangeEvent;
import dev.ftb.mods.ftbchunks.api.neoforge.FTBChunksEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.neoforged.bus.api.BusBuilder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// One test for each thing the mod does, driven through ExampleServer as NeoForge would load it.
// Each waits on the real refresh delay.
class ExampleServerTest {
    @TempDir
    Path world;
    private ExampleServer host;

    @BeforeAll
    static void loadMod() {
        // Built once for the class, as NeoForge builds the mod once per run, while each test
        // starts and stops its own server.
        new BlueChunks(BusBuilder.builder().build());
    }

    @BeforeEach
    void startServer() {
        host = new ExampleServer(world);
        host.start();
        host.step("team Builders 3366ff alice bob");
    }

    @AfterEach
    void stopServer() {
        // Disabling BlueMap after every test leaves no enabled instance behind, so a test that
        // enables it late starts from nothing.
        host.stop();
        BlueMapAPI.disable();
    }

    /**
     * Reads the mod's marker set; a map without that set gives an empty map, so a map never drawn
     * and a map with no claims both count as no markers.
     */
    private Map<String, ExtrudeMarker> markers(String map) {
        MarkerSet set = host.maps.get(map).getMarkerSets().get("bluechunks.claims.3d");
        return set == null ? Map.of() : set.getMarkers();
    }

    private ExtrudeMarker onlyMarker(String map) {
        assertEquals(1, markers(map).size());
        return markers(map).values().iterator().next();
    }

    private void claim(String verb, int x, int z) {
        host.step(verb + " Builders minecraft:overworld " + x + " " + z);
    }

    @Test
    void startDrawsOneMarkerPerRegionOnEveryMap() throws Exception {
        host.enableBlueMap();
        // Claims the eight chunks around chunk 1,1, a ring with its centre left open, plus one
        // nether chunk.
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                if (x != 1 || z != 1) {
                    claim("claim", x, z);
                }
            }
        }
        host.step("claim Builders minecraft:the_nether 4 0");
        host.awaitRefresh();

        ExtrudeMarker ring = onlyMarker("overworld");
        assertEquals("Builders - Region #1", ring.getLabel());
        // A chunk is 16 blocks wide, so the three-chunk ring spans 0 to 48 and its open centre
        // chunk becomes the hole from 16 to 32.
        assertEquals(Set.of(Vector2d.from(0, 0), Vector2d.from(48, 0), Vector2d.from(48, 48), Vector2d.from(0, 48)),
                Set.of(ring.getShape().points()));
        assertEquals(Set.of(Vector2d.from(16, 16), Vector2d.from(32, 16), Vector2d.from(32, 32), Vector2d.from(16, 32)),
                Set.of(ring.getHoles().get(0).points()));
        // Heights follow the level: -64 to 319 in the overworld, 255 at the top in the nether.
        assertEquals(-64f, ring.getShapeMinY());
        assertEquals(319f, ring.getShapeMaxY());
        assertEquals(new Color(0x3366ff, 0.2f), ring.getFillColor());
        assertEquals(new Color(0x3366ff, 0.8f), ring.getLineColor());

        ExtrudeMarker nether = onlyMarker("the_nether");
        assertEquals(255f, nether.getShapeMaxY());
        assertTrue(nether.getHoles().isEmpty());
        assertTrue(host.maps.get("the_end").getMarkerSets().get("bluechunks.claims.3d").getMarkers().isEmpty());
    }

    @Test
    void claimsCoalesceAndUnclaimRemovesTheMarker() throws Exception {
        host.enableBlueMap();
        claim("claim", 0, 0);
        Thread.sleep(1000);
        claim("claim", 1, 0);
        // The first request's run, 2 s in, draws both claims.
        Thread.sleep(1500);
        // Running an empty task waits until the server thread has finished whatever rebuild is
        // queued ahead of it.
        host.server.executeBlocking(() -> {
        });
        ExtrudeMarker drawn = onlyMarker("overworld");
        // Chunks 0,0 and 1,0 join into one 32 by 16 block rectangle with four corners.
        assertEquals(4, drawn.getShape().points().length);
        assertTrue(drawn.getDetail().contains(">2 chunks<"));
        // A second schedule for the later claim would have rebuilt by now.
        Thread.sleep(1000);
        assertSame(drawn, onlyMarker("overworld"));

        // After a LOAD change and a full wait the marker is still the same object, so this change
        // triggers no redraw.
        host.post(new FTBChunksEvent.ChunkChange.Post(new ChunkChangeEvent.Post.Data(ChunkChangeEvent.Operation.LOAD)));
        host.awaitRefresh();
        assertSame(drawn, onlyMarker("overworld"));

        claim("unclaim", 0, 0);
        claim("unclaim", 1, 0);
        host.awaitRefresh();
        assertTrue(markers("overworld").isEmpty());
    }

    @Test
    void loginNamesShowAndSurviveARestart() throws Exception {
        host.enableBlueMap();
        host.step("join alice");
        claim("claim", 0, 0);
        host.awaitRefresh();
        String detail = onlyMarker("overworld").getDetail();
        assertTrue(detail.contains(">alice</span>"));
        // bob has never logged in, so no name is known and he shows as Unknown; alice is online,
        // giving 1/2.
        assertTrue(detail.contains(">Unknown</span>"));
        assertTrue(detail.contains(">1/2 online<"));
        // The login has already been written to profiles.json under the world folder.
        assertTrue(Files.readString(world.resolve("bluechunks/profiles.json")).contains("\"alice\""));

        host.stop();
        // The new server's player list is empty, so nobody is online, yet alice's name comes back
        // from the file.
        host.start();
        host.awaitRefresh();
        detail = onlyMarker("overworld").getDetail();
        assertTrue(detail.contains(">alice</span>"));
        assertTrue(detail.contains(">0/2 online<"));
    }

    @Test
    void blueMapEnabledLateDrawsAndDisabledSkips() throws Exception {
        claim("claim", 0, 0);
        host.awaitRefresh();
        // Before BlueMap is enabled the refresh draws nothing, not even an empty set.
        assertTrue(host.maps.get("overworld").getMarkerSets().isEmpty());

        host.enableBlueMap();
        // Enabling alone, with no new claim, is enough to draw the earlier claim.
        host.awaitRefresh();
        ExtrudeMarker drawn = onlyMarker("overworld");

        BlueMapAPI.disable();
        // With BlueMap disabled, the claim at 5,5 is not drawn and the old marker stays.
        claim("claim", 5, 5);
        host.awaitRefresh();
        assertSame(drawn, onlyMarker("overworld"));
    }

    @Test
    void stoppingDropsThePendingRefreshAndRestartDraws() throws Exception {
        host.enableBlueMap();
        claim("claim", 0, 0);
        // Stopping right after the claim drops the refresh it scheduled, so the wait shows no
        // marker set.
        host.stop();
        host.awaitRefresh();
        assertTrue(host.maps.get("overworld").getMarkerSets().isEmpty());

        host.start();
        host.awaitRefresh();
        onlyMarker("overworld");
    }
}
