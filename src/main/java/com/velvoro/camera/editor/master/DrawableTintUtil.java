/*
 * Loads drawable resources and tints them by view state. loadStateDrawable supplies a fixed
 * disabled color, loadStateDrawableWithFallback lets the caller choose it, and both pass the
 * loaded drawable to applyStateTint.
 */
package com.velvoro.camera.editor.master;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
public final class DrawableTintUtil {
    public static Drawable loadStateDrawable(int drawableRes, int normalColor, int activeColor) {
        return loadStateDrawableWithFallback(drawableRes, normalColor, activeColor, -7829368);
    }

    public static Drawable loadStateDrawableWithFallback(int drawableRes, int normalColor, int activeColor, int disabledColor) {
        Drawable drawable;
        try {
            // If the compat lookup throws, the framework getDrawable call is tried instead; an
            // exception from that call propagates to the caller.
            drawable = ResourcesCompat.getDrawable(AppContext.getContext().getResources(), drawableRes, null);
        } catch (Exception e) {
            drawable = AppContext.getContext().getResources().getDrawable(drawableRes);
        }
        return applyStateTint(drawable, normalColor, activeColor, disabledColor);
    }

    /**
     * A ColorStateList uses the first state set that matches, so a selected but disabled view
     * still gets activeColor. The empty set matches every state and must stay last as the
     * catch-all.
     */
    public static Drawable applyStateTint(Drawable drawable, int normalColor, int activeColor, int disabledColor) {
        // The returned drawable may be a wrapper, so callers must use the return value rather than
        // the drawable they passed in.
        drawable = DrawableCompat.wrap(drawable);
        // States: pressed, focused, activated, selected, not enabled, default
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{new int[]{16842919}, new int[]{16842908}, new int[]{16843518}, new int[]{16842913}, new int[]{-16842910}, new int[0]}, new int[]{activeColor, activeColor, activeColor, activeColor, disabledColor, normalColor}));
        return drawable;
    }
}
