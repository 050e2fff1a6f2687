/*
 * Debug logging behind a static flag: nothing is written until enable() is called, and init() sets
 * the package-name prefix, which stays empty until then.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.Log;

/**
 * The verbose log of variation reads, written only once enabled.
 */
public final class AutopilotDebugLog {
    private static boolean enabled;
    private static String packageName = "";

    private AutopilotDebugLog() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, packageName + " " + msg);
        }
    }
}
