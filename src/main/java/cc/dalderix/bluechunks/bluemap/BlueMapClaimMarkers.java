/*
 * Rebuilds BlueMap claim markers from scratch. For each server level it reads the claims, groups
 * each team's chunks into regions, and replaces one marker set on every BlueMap map of that
 * level's world. Each region becomes a prism covering the level's full build height. Its outline
 * and holes come from ChunkShapeBuilder, and it uses the team colour with a translucent fill and
 * stronger lines.
 */
package cc.dalderix.bluechunks.bluemap;

import cc.dalderix.bluechunks.Constants;
import cc.dalderix.bluechunks.claims.ClaimReader;
import cc.dalderix.bluechunks.claims.ClaimRegion;
import cc.dalderix.bluechunks.claims.RegionGrouper;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.BlueMapMap;
import de.bluecolored.bluemap.api.markers.ExtrudeMarker;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.math.Color;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class BlueMapClaimMarkers {

    private static final String EXTRUDED_SET_ID = "bluechunks.claims.3d";
    private static final float FILL_ALPHA = 0.20f;
    private static final float LINE_ALPHA = 0.80f;

    private BlueMapClaimMarkers() {
    }

    public static void refresh(MinecraftServer server) {
        // When BlueMap is not loaded nothing runs, not even the log line.
        BlueMapAPI.getInstance().ifPresent(api -> {
            int regionCount = 0;
            for (ServerLevel level : server.getAllLevels()) {
                // Regions are read even if BlueMap has no world for this dimension, so the logged
                // count includes them.
                List<ClaimRegion> regions = readRegions(server, level);
                regionCount += regions.size();
                api.getWorld(level.dimension()).ifPresent(world -> {
                    world.getMaps().forEach(map -> replaceMarkers(map, level, regions));
                });
            }
            Constants.LOG.info("Refreshed {} BlueMap claim regions", regionCount);
        });
    }

    private static List<ClaimRegion> readRegions(MinecraftServer server, ServerLevel level) {
        List<ClaimRegion> regions = new ArrayList<>();
        ClaimReader.read(server, level.dimension()).values().forEach(teamClaims -> regions.addAll(RegionGrouper.group(teamClaims)));
        return regions;
    }

    private static void replaceMarkers(BlueMapMap map, ServerLevel level, List<ClaimRegion> regions) {
        // The set is created on first use and reused afterwards, so its id stays stable across
        // refreshes.
        MarkerSet extruded = map.getMarkerSets().computeIfAbsent(EXTRUDED_SET_ID, id -> MarkerSet.builder()
                .label("FTB Chunks Claims")
                .defaultHidden(false)
                .build());
        // Clearing first removes markers for regions unclaimed since the last refresh.
        extruded.getMarkers().clear();

        for (ClaimRegion region : regions) {
            ChunkShapeBuilder.Geometry geometry = ChunkShapeBuilder.build(region.chunks());
            Color fill = new Color(region.teamColor(), FILL_ALPHA);
            Color line = new Color(region.teamColor(), LINE_ALPHA);
            // Depth testing is off so the prism shows through terrain, and it is visible from any
            // distance up to 8000.
            extruded.put(region.markerId(), ExtrudeMarker.builder()
                    .label(region.label())
                    .detail(region.detail())
                    .shape(geometry.outline(), level.getMinY(), level.getMaxY())
                    .holes(geometry.holes())
                    .minDistance(0d)
                    .maxDistance(8_000d)
                    .depthTestEnabled(false)
                    .fillColor(fill)
                    .lineColor(line)
                    .build());
        }
    }
}
