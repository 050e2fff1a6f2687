/*
 * Writes the bridge's messages to logcat under the tag "Autopilot"; error() takes a Context but
 * logs only the message.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.Log;

/**
 * Log of the A/B test bridge.
 */
public final class AutopilotLog {
    private static final String TAG = "Autopilot";

    private AutopilotLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Context context, String msg) {
        Log.e(TAG, msg);
    }
}
