/*
 * Builds one Path for a collage template. Each polygon's fractional points are scaled by the
 * template size and closed into a sub-path, then a square border inset by half the border width is
 * added. Also allocates ARGB_8888 bitmaps, retrying once after a garbage collection when memory
 * runs out.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;

public final class TemplatePaths {
    static Path buildPath(TemplateInfo template) {
        Path path = new Path();
        // A null template gives an empty path.
        if (template == null) {
            return path;
        }
        for (PolygonInfo polygon : template.polygons) {
            Path child = new Path();
            // Points are fractions of the template size, so (0.5, 0.25) with size 400 maps to
            // (200, 100).
            PointF firstPoint = scalePoint(polygon.getPoint(0), template.size);
            child.moveTo(firstPoint.x, firstPoint.y);
            for (int pointIndex = 1; pointIndex < polygon.points.size(); pointIndex++) {
                PointF point = scalePoint(polygon.getPoint(pointIndex), template.size);
                child.lineTo(point.x, point.y);
            }
            child.lineTo(firstPoint.x, firstPoint.y);
            child.close();
            path.addPath(child);
        }
        Path border = new Path();
        // Integer division: a border width of 6 with size 400 traces the square from (3, 3) to
        // (397, 397), and a width of 5 gives an inset of 2.
        int halfBorder = template.borderWidth / 2;
        border.moveTo(halfBorder, halfBorder);
        border.lineTo(halfBorder, template.size - halfBorder);
        border.lineTo(template.size - halfBorder, template.size - halfBorder);
        border.lineTo(template.size - halfBorder, halfBorder);
        border.lineTo(halfBorder, halfBorder);
        border.close();
        path.addPath(border);
        path.close();
        return path;
    }

    private static PointF scalePoint(PointF point, int size) {
        PointF scaled = new PointF();
        scaled.x = point.x * size;
        scaled.y = point.y * size;
        return scaled;
    }

    /**
     * If the retry also runs out of memory, that OutOfMemoryError reaches the caller.
     */
    static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
