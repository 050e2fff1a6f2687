/*
 * Static logger whose one-argument forms use the shared AcbAds tag. Each message goes through
 * String.valueOf, so a null message is logged as "null" instead of throwing. Debug and info read
 * the enabled flag on every call, so setEnabled affects the next line logged.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

/**
 * Logger of the ad library. Debug and info lines are written only while logging is enabled;
 * errors and warnings always are.
 */
public final class AdLog2 {
    private static final String TAG = "AcbAds";
    /**
     * Off until setEnabled(true) is called, so debug and info lines are dropped from startup.
     */
    private static boolean enabled = false;

    private AdLog2() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
