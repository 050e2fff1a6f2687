package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.Uri;

/**
 * Session and launch counters kept by SessionProvider. A session runs from the first started
 * activity to the last stopped one; sessions and launches are numbered from 1.
 */
public final class AppConfig {
    static final String PREFS = "app_session";
    static final String KEY_SESSION_COUNT = "session_count";
    static final String KEY_LAUNCH_COUNT = "launch_count";

    private AppConfig() {
    }

    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".session/");
    }

    /** Number of the current (or last) session. */
    public static int getSessionId() {
        return getSessionCount();
    }

    public static int getSessionCount() {
        return SharedPrefs.getInstance(PREFS).getInt(KEY_SESSION_COUNT, 0);
    }

    /** Number of times the app process has started. */
    public static int getLaunchCount() {
        return SharedPrefs.getInstance(PREFS).getInt(KEY_LAUNCH_COUNT, 0);
    }
}
