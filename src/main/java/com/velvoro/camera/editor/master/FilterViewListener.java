package com.velvoro.camera.editor.master;

import android.view.View;

/**
 * Callbacks for accepting or dismissing a filter view, on top of the drawable callbacks.
 */
interface FilterViewListener extends DrawableCallback {
    void onAccept(View v);

    void onDismiss(View v);
}
