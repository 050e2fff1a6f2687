package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;

/**
 * The ad library's view of the application. It reads the one Application that AppContext holds.
 */
public final class AdEnvironment {
    private AdEnvironment() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Application getApplication() {
        return AppContext.getContext();
    }

    /**
     * Creates the ad handlers once; later calls do nothing.
     */
    public static void ensureInitialized() {
        AppGlobals2.getInstance();
    }
}
