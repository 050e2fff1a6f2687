/*
 * Adapts a ViewGroup's overlay to FilterViewListener. It forwards drawables and views to add and
 * remove calls on the one overlay fetched at construction, so anything added appears over that
 * group's content.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

final class ViewGroupOverlayWrapper implements FilterViewListener {
    private final ViewGroupOverlay overlay;

    ViewGroupOverlayWrapper(ViewGroup viewGroup) {
        this.overlay = viewGroup.getOverlay();
    }

    @Override
    public final void onDrawableSet(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public final void onDrawableClear(Drawable drawable) {
        this.overlay.remove(drawable);
    }

    @Override
    public final void addView(View view) {
        this.overlay.add(view);
    }

    @Override
    public final void removeView(View view) {
        this.overlay.remove(view);
    }
}
