/*
 * Component-wise arithmetic on PointF values; each call returns a new point and leaves both inputs
 * unchanged.
 */
package com.velvoro.camera.editor.master;

import android.graphics.PointF;

public final class PointMath {
    public static PointF subtract(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    public static PointF add(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }
}
