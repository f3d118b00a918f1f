// Stand-in for a BlueMap extruded marker: a shape with holes raised between two heights, with its
// label, popup and colours kept as given.
package de.bluecolored.bluemap.api.markers;

import de.bluecolored.bluemap.api.math.Color;
import de.bluecolored.bluemap.api.math.Shape;

import java.util.ArrayList;
import java.util.List;

public class ExtrudeMarker {
    private String label;
    private String detail;
    private Shape shape;
    private float shapeMinY;
    private float shapeMaxY;
    private final List<Shape> holes = new ArrayList<>();
    /**
     * Unlike BlueMap's marker, these three settings have no getters here.
     */
    private double minDistance;
    private double maxDistance;
    private boolean depthTestEnabled = true;
    private Color fillColor;
    private Color lineColor;

    public static Builder builder() {
        return new Builder();
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public Shape getShape() {
        return shape;
    }

    public float getShapeMinY() {
        return shapeMinY;
    }

    public float getShapeMaxY() {
        return shapeMaxY;
    }

    public List<Shape> getHoles() {
        return holes;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public static final class Builder {
        private final ExtrudeMarker marker = new ExtrudeMarker();

        public Builder label(String label) {
            marker.label = label;
            return this;
        }

        public Builder detail(String detail) {
            marker.detail = detail;
            return this;
        }

        public Builder shape(Shape shape, float minY, float maxY) {
            marker.shape = shape;
            marker.shapeMinY = minY;
            marker.shapeMaxY = maxY;
            return this;
        }

        public Builder holes(Shape... holes) {
            marker.holes.addAll(List.of(holes));
            return this;
        }

        public Builder minDistance(double minDistance) {
            marker.minDistance = minDistance;
            return this;
        }

        public Builder maxDistance(double maxDistance) {
            marker.maxDistance = maxDistance;
            return this;
        }

        public Builder depthTestEnabled(boolean depthTestEnabled) {
            marker.depthTestEnabled = depthTestEnabled;
            return this;
        }

        public Builder fillColor(Color fillColor) {
            marker.fillColor = fillColor;
            return this;
        }

        public Builder lineColor(Color lineColor) {
            marker.lineColor = lineColor;
            return this;
        }

        /**
         * Unlike BlueMap, whose build checks for a label and shape and makes a new marker, this
         * returns the same marker each time, so later builder calls change it.
         */
        public ExtrudeMarker build() {
            return marker;
        }
    }
}
