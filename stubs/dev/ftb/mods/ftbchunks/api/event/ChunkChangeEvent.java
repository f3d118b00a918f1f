// Stand-in for the FTB Chunks chunk change event's data: what was done to a chunk.
package dev.ftb.mods.ftbchunks.api.event;

public final class ChunkChangeEvent {
    private ChunkChangeEvent() {
    }

    public enum Operation {
        CLAIM, UNCLAIM, LOAD, UNLOAD
    }

    public static final class Post {
        private Post() {
        }

        public record Data(Operation operation) {
        }
    }
}
