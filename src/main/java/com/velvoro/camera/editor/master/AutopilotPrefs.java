/*
 * Keeps one flag in the private preferences file "autopilot_bridge": whether the default config
 * has been requested. It reads false until setDefaultConfigRequested is called.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

/**
 * What the A/B test bridge remembers between starts.
 */
public final class AutopilotPrefs {
    private static final String FILE = "autopilot_bridge";
    private static final String KEY_DEFAULT_CONFIG_REQUESTED = "default_config_requested";

    private AutopilotPrefs() {
    }

    public static boolean isDefaultConfigRequested(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_DEFAULT_CONFIG_REQUESTED, false);
    }

    public static void setDefaultConfigRequested(Context context) {
        // The flag is only ever set to true here. apply() writes to disk in the background, but
        // the new value is visible to the next read at once.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEFAULT_CONFIG_REQUESTED, true).apply();
    }
}
