// Stand-in for a BlueMap marker set: a labelled group of markers by id.
package de.bluecolored.bluemap.api.markers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerSet {
    private final String label;
    private final boolean defaultHidden;
    private final Map<String, ExtrudeMarker> markers = new ConcurrentHashMap<>();

    private MarkerSet(String label, boolean defaultHidden) {
        this.label = label;
        this.defaultHidden = defaultHidden;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds only extrude markers, unlike BlueMap, whose marker sets take any kind of marker.
     */
    public Map<String, ExtrudeMarker> getMarkers() {
        return markers;
    }

    public void put(String id, ExtrudeMarker marker) {
        markers.put(id, marker);
    }

    public static final class Builder {
        private String label;
        private boolean defaultHidden;

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder defaultHidden(boolean defaultHidden) {
            this.defaultHidden = defaultHidden;
            return this;
        }

        public MarkerSet build() {
            return new MarkerSet(label, defaultHidden);
        }
    }
}
