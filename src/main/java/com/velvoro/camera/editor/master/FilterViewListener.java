package com.velvoro.camera.editor.master;

import android.view.View;

/**
 * Adds and removes views, on top of the drawable callbacks.
 */
interface FilterViewListener extends DrawableCallback {
    void addView(View v);

    void removeView(View v);
}
