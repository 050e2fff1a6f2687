package com.velvoro.camera.editor.master;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One movable sticker frame of a ReshaperContainerView: its id and its rectangle as placed,
 * moved, scaled and rotated by the user (view coordinates).
 */
public final class ReshaperItem {
    /** The id the frame was added with (the sticker's name). */
    public final String name;
    final RectF rect;
    /** Placement of rect in the view. */
    public final Matrix matrix = new Matrix();

    public ReshaperItem(String name, RectF rect) {
        this.name = name;
        this.rect = new RectF(rect);
    }

    /** Corners clockwise from top left: x,y of top left, top right, bottom right, bottom left. */
    public float[] getCornerPoints() {
        float[] points = {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getCenter() {
        float[] center = {rect.centerX(), rect.centerY()};
        matrix.mapPoints(center);
        return center;
    }

    /** True when (x, y) in view coordinates falls inside the frame. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return rect.contains(point[0], point[1]);
    }
}
