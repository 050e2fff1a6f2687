/*
 * Listener with two hooks, one for a Drawable being set and one for it being cleared.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;

interface DrawableCallback {
    void onDrawableClear(Drawable drawable);

    void onDrawableSet(Drawable drawable);
}
