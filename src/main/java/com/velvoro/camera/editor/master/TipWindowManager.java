package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the overlay tip laid over system settings and its window parameters, built once and reused.
 */
final class TipWindowManager {
    private static final TipWindowManager INSTANCE = new TipWindowManager();

    TipView tipView;
    WindowManager.LayoutParams tipParams;

    private TipWindowManager() {
    }

    static TipWindowManager getInstance() {
        return INSTANCE;
    }

    static WindowManager getWindowManager() {
        return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
