package com.velvoro.camera.editor.master;

import android.content.Context;

import org.json.JSONObject;

/**
 * Where the native-ad themes are stored: their paths, kept in a per-process preference file.
 * ExpressAdManager fills it on init.
 */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    static boolean initialized;

    Context context;
    SharedPrefs preferences;
    JSONObject themeStorePathMap = new JSONObject();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }
}
