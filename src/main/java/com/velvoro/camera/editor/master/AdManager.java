package com.velvoro.camera.editor.master;

/**
 * Tells whether the user has bought their way out of ads. No purchase in this app removes ads, so
 * the answer is always no and every ad chance runs.
 */
public final class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isAdFree() {
        return false;
    }
}
