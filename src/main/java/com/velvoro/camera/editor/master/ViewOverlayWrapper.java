/*
 * Adapts a View's ViewOverlay to DrawableCallback, adding a drawable to the overlay when it is set
 * and removing it when it is cleared.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

final class ViewOverlayWrapper implements DrawableCallback {

    private final ViewOverlay overlay;

    ViewOverlayWrapper(View view) {
        // Overlay drawables are drawn over the view's content and take no part in layout. Whoever
        // supplies a drawable must set its bounds.
        overlay = view.getOverlay();
    }

    @Override
    public void onDrawableSet(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void onDrawableClear(Drawable drawable) {
        overlay.remove(drawable);
    }
}
