package com.velvoro.camera.editor.master;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

/** Plain shape backgrounds for buttons and badges, built in code. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A rectangle filled with the colour, its corners rounded by the radius in pixels. */
    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A transparent rounded rectangle with a 1 dp border in the colour. */
    public static GradientDrawable createOutlineBackground(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0);
        drawable.setStroke(DensityUtils.dpToPx(1f), color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A plain rectangle filled with the colour resource. */
    public static GradientDrawable createBackground(int colorRes) {
        return createRoundRectDrawable(ContextCompat.getColor(AppContext.getContext(), colorRes), 0f);
    }
}
