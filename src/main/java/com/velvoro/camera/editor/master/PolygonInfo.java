package com.velvoro.camera.editor.master;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of an image template: its corners as fractions (0..1) of the template size.
 */
public final class PolygonInfo {
    public final List<PointF> points = new ArrayList<>();

    public PointF getPoint(int index) {
        return points.get(index);
    }
}
