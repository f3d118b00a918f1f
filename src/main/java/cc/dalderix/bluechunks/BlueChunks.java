/*
 * Connects NeoForge and FTB Chunks events to CommonClass. The constructor sets up shared state
 * once and registers this object on the game event bus. Server start and stop open and close the
 * per-server state, logins feed the player-name cache, and claim changes ask for a marker refresh.
 */
package cc.dalderix.bluechunks;

import dev.ftb.mods.ftbchunks.api.event.ChunkChangeEvent;
import dev.ftb.mods.ftbchunks.api.neoforge.FTBChunksEvent;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@Mod(Constants.MOD_ID)
public class BlueChunks {

    public BlueChunks(IEventBus modEventBus) {
        CommonClass.init();
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        CommonClass.serverStarted(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        CommonClass.serverStopping();
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The login event's entity is a general player, so the pattern match narrows it to a
        // server player before its name is cached.
        if (event.getEntity() instanceof ServerPlayer player) {
            CommonClass.playerJoined(player);
        }
    }

    @SubscribeEvent
    public void onChunkChange(FTBChunksEvent.ChunkChange.Post event) {
        ChunkChangeEvent.Post.Data data = event.getEventData();
        // Any other chunk operation leaves claim outlines unchanged, so no refresh is requested
        // for it.
        if (data.operation() == ChunkChangeEvent.Operation.CLAIM
                || data.operation() == ChunkChangeEvent.Operation.UNCLAIM) {
            CommonClass.requestRefresh();
        }
    }
}
