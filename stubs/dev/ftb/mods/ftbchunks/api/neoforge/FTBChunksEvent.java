// Stand-in for the bus event FTB Chunks posts on NeoForge.EVENT_BUS after a chunk changed.
package dev.ftb.mods.ftbchunks.api.neoforge;

import dev.ftb.mods.ftbchunks.api.event.ChunkChangeEvent;

import net.neoforged.bus.api.Event;

public final class FTBChunksEvent {
    private FTBChunksEvent() {
    }

    public static final class ChunkChange {
        private ChunkChange() {
        }

        public static class Post extends Event {
            private final ChunkChangeEvent.Post.Data data;

            public Post(ChunkChangeEvent.Post.Data data) {
                this.data = data;
            }

            public ChunkChangeEvent.Post.Data getEventData() {
                return data;
            }
        }
    }
}
