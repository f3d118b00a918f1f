/*
 * Turns a set of chunk coordinates into a polygon outline with holes, in block coordinates. Each
 * chunk adds its four edges in one rotational order, and shared edges cancel. The directed
 * boundary edges that remain are chained into closed loops, stripped of straight-line corners, and
 * scaled by 16. The loop with the largest absolute area becomes the outline and the others become
 * holes.
 */
package cc.dalderix.bluechunks.bluemap;

import cc.dalderix.bluechunks.claims.ChunkCoordinate;

import com.flowpowered.math.vector.Vector2d;

import de.bluecolored.bluemap.api.math.Shape;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChunkShapeBuilder {

    private static final int CHUNK_SIZE = 16;

    private ChunkShapeBuilder() {
    }

    static Geometry build(Set<ChunkCoordinate> chunks) {
        Set<Edge> edges = new HashSet<>();
        for (ChunkCoordinate chunk : chunks) {
            Point northWest = new Point(chunk.x(), chunk.z());
            Point northEast = new Point(chunk.x() + 1, chunk.z());
            Point southEast = new Point(chunk.x() + 1, chunk.z() + 1);
            Point southWest = new Point(chunk.x(), chunk.z() + 1);
            // Every square is walked in the same direction, so a neighbour's shared edge is the
            // exact reverse. For example, chunk (0,0) adds (1,0)->(1,1) and chunk (1,0) adds
            // (1,1)->(1,0), and the two cancel.
            toggle(edges, new Edge(northWest, northEast));
            toggle(edges, new Edge(northEast, southEast));
            toggle(edges, new Edge(southEast, southWest));
            toggle(edges, new Edge(southWest, northWest));
        }

        // The loop enclosing the largest area is the outline; every other loop is a hole.
        List<List<Point>> loops = traceLoops(edges);
        List<Point> outline = loops.stream()
                .max((left, right) -> Double.compare(Math.abs(area(left)), Math.abs(area(right))))
                .orElseThrow();
        List<Shape> holes = loops.stream()
                .filter(loop -> loop != outline)
                .map(ChunkShapeBuilder::toShape)
                .toList();
        return new Geometry(toShape(outline), holes.toArray(Shape[]::new));
    }

    // Edges shared by two neighbouring chunks cancel out, leaving only the boundary.
    private static void toggle(Set<Edge> edges, Edge edge) {
        Edge reverse = edge.reverse();
        if (!edges.remove(reverse)) {
            edges.add(edge);
        }
    }

    private static List<List<Point>> traceLoops(Set<Edge> edges) {
        Map<Point, List<Edge>> byStart = new LinkedHashMap<>();
        // Chunks touching only at a corner give that point two outgoing edges, so each start point
        // maps to a list.
        edges.forEach(edge -> byStart.computeIfAbsent(edge.from(), ignored -> new ArrayList<>()).add(edge));

        List<List<Point>> loops = new ArrayList<>();
        while (!edges.isEmpty()) {
            Edge first = edges.iterator().next();
            List<Point> loop = new ArrayList<>();
            Edge current = first;
            while (true) {
                loop.add(current.from());
                edges.remove(current);
                Point nextStart = current.to();
                if (nextStart.equals(first.from())) {
                    loops.add(simplify(loop));
                    break;
                }

                List<Edge> candidates = byStart.get(nextStart);
                Edge previous = current;
                // The edge with the smallest clockwise turn is taken, with straight on first. For
                // example, arriving southward, a westward edge ranks 1 and an eastward one ranks
                // 3, so the walk turns west. Cancellation keeps incoming and outgoing edges
                // balanced at each corner, so a continuation normally exists.
                current = candidates.stream()
                        .filter(edges::contains)
                        .min(Comparator.comparingInt(left -> turnRank(previous, left)))
                        .orElseThrow(() -> new IllegalStateException("Open chunk boundary"));
            }
        }
        return loops;
    }

    // Quarter turns from the previous direction to the next, clockwise (0 = straight on).
    private static int turnRank(Edge previous, Edge next) {
        int previousDirection = direction(previous);
        int nextDirection = direction(next);
        // Adding 4 keeps the difference non-negative before the modulo. For example, north (3) to
        // east (0) gives (0-3+4)%4 = 1, one clockwise quarter turn.
        return (nextDirection - previousDirection + 4) % 4;
    }

    private static int direction(Edge edge) {
        // With z growing southward, directions are numbered clockwise: 0 east, 1 south, 2 west, 3
        // north. Traced edges are unit and axis-aligned, so a single nonzero delta decides the
        // direction.
        int dx = edge.to().x() - edge.from().x();
        int dz = edge.to().z() - edge.from().z();
        if (dx > 0) return 0;
        if (dz > 0) return 1;
        if (dx < 0) return 2;
        return 3;
    }

    // Drops points lying on a straight line between their neighbours.
    private static List<Point> simplify(List<Point> points) {
        List<Point> simplified = new ArrayList<>();
        for (int index = 0; index < points.size(); index++) {
            // Indices wrap, so the first and last points are checked as neighbours of each other.
            Point previous = points.get((index + points.size() - 1) % points.size());
            Point current = points.get(index);
            Point next = points.get((index + 1) % points.size());
            boolean vertical = previous.x() == current.x() && current.x() == next.x();
            boolean horizontal = previous.z() == current.z() && current.z() == next.z();
            if (!vertical && !horizontal) {
                simplified.add(current);
            }
        }
        return simplified;
    }

    // Signed polygon area (shoelace formula).
    private static double area(List<Point> points) {
        double area = 0d;
        for (int index = 0; index < points.size(); index++) {
            Point current = points.get(index);
            Point next = points.get((index + 1) % points.size());
            // The double casts prevent int overflow. For the unit square (0,0),(1,0),(1,1),(0,1)
            // the sum is 2, giving an area of 1.
            area += (double) current.x() * next.z() - (double) next.x() * current.z();
        }
        return area / 2d;
    }

    private static Shape toShape(List<Point> points) {
        return new Shape(points.stream()
                .map(point -> Vector2d.from(point.x() * CHUNK_SIZE, point.z() * CHUNK_SIZE))
                .toArray(Vector2d[]::new));
    }

    record Geometry(Shape outline, Shape[] holes) {
    }

    private record Point(int x, int z) {
    }

    private record Edge(Point from, Point to) {
        Edge reverse() {
            return new Edge(to, from);
        }
    }
}
