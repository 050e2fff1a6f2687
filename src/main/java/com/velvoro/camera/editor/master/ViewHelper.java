/*
 * Small view utilities: mapping a point from a view up through its ancestors, and building a
 * background that swaps images when pressed or selected.
 */
package com.velvoro.camera.editor.master;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.ArrayList;

public final class ViewHelper {

    // Maps coordinates in the given view into the ancestor's coordinate space and returns the accumulated X scale
    public static float mapCoordinates(View view, View ancestor, int[] coordinates) {

        ArrayList chain = new ArrayList();
        float[] point = new float[]{coordinates[0], coordinates[1]};

        // Collects the view and each parent up to, but not including, ancestor. If ancestor is
        // never met, the walk stops at a null parent.
        for (View current = view; current != ancestor && current != null; current = (View)current.getParent()) {
            chain.add(current);
        }

        chain.add(ancestor);
        int size = chain.size();
        float scale = 1.0F;

        for (int i = 0; i < size; ++i) {
            View current = (View)chain.get(i);
            // Each listed view, ancestor included, is applied in turn. Scroll is removed for every
            // view but the starting one, then its matrix is mapped, then its left/top is added.
            // For example, point (5, 5) in a view at left 10, top 20, with no scroll or transform,
            // under an ancestor at 0,0, ends as (15, 25).
            if (current != view) {
                point[0] -= (float)current.getScrollX();
                point[1] -= (float)current.getScrollY();
            }

            current.getMatrix().mapPoints(point);
            point[0] += (float)current.getLeft();
            point[1] += (float)current.getTop();
            scale *= current.getScaleX();
        }

        coordinates[0] = Math.round(point[0]);
        coordinates[1] = Math.round(point[1]);
        return scale;
    }

    public static StateListDrawable createStateListDrawable(int normalRes, int pressedRes) {
        Resources res = AppContext.getContext().getResources();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(pressedRes));
        drawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(pressedRes));
        // The empty state set matches any state, so it is added last as the fallback. Pressed and
        // selected share one image.
        drawable.addState(new int[0], res.getDrawable(normalRes));
        return drawable;
    }
}
