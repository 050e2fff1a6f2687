/*
 * Geometry helpers for touch handling: the midpoint, distance and angle between the first two
 * pointers of a MotionEvent, the distance between two points, and an even-odd point-in-polygon
 * test.
 */
package com.velvoro.camera.editor.master;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

public final class TouchGeometry {

    /**
     * Reads pointer indices 0 and 1, so the event must carry at least two pointers; the same holds
     * for getPinchDistance and getRotationDegrees.
     */
    public static void setMidpoint(PointF target, MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2f;
        float midY = (event.getY(0) + event.getY(1)) / 2f;
        target.set(midX, midY);
    }

    public static float getPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance(PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float getRotationDegrees(MotionEvent event) {
        double dy = event.getY(0) - event.getY(1);
        double dx = event.getX(0) - event.getX(1);
        // atan2 yields the angle of the line from pointer 1 to pointer 0, in the range minus 180
        // to 180 degrees.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Casts a ray to the right of the point and counts edge crossings, where an odd count means
     * inside. Example: for the square (0,0), (10,0), (10,10), (0,10) and the point (5,5), only the
     * edge at x=10 crosses, so the count is 1 and the result is true.
     */
    public static boolean isPointInPolygon(PointF point, List<PointF> vertices) {
        int crossings = 0;
        for (int i = 0; i < vertices.size(); i++) {
            PointF curr = vertices.get(i);
            PointF next = vertices.get((i + 1) % vertices.size());

            // Skipping horizontal edges avoids a division by zero. The half-open y span counts a
            // vertex shared by two edges only once.
            if (curr.y == next.y) continue;
            if (point.y < Math.min(curr.y, next.y)) continue;
            if (point.y >= Math.max(curr.y, next.y)) continue;

            double intersectX = (double) (next.x - curr.x) * (point.y - curr.y)
                    / (next.y - curr.y) + curr.x;
            if (intersectX > point.x) {
                crossings++;
            }
        }
        return (crossings % 2) == 1;
    }
}
