// Stand-in for the FTB Chunks API entry point. The host loads the claim manager once the server
// runs; before that, no claims can be read.
package dev.ftb.mods.ftbchunks.api;

public final class FTBChunksAPI {
    private static final API API = new API();

    private FTBChunksAPI() {
    }

    public static API api() {
        return API;
    }

    public static final class API {
        private volatile ClaimedChunkManager manager;

        public boolean isManagerLoaded() {
            return manager != null;
        }

        public ClaimedChunkManager getManager() {
            return manager;
        }

        // The host's side: null unloads the manager.
        public void setManager(ClaimedChunkManager manager) {
            this.manager = manager;
        }
    }
}
