// Stand-in for the AdMob SDK's logger base (zzbae-like): writes to android.util.Log under the tag "Ads".
package com.velvoro.camera.editor.master;

import android.util.Log;

public class LogBase {
    static final String TAG = "Ads";

    public static void error(String message, Throwable throwable) {
        if (shouldLog(Log.ERROR)) {
            Log.e(TAG, message, throwable);
        }
    }

    public static void warn(String message) {
        if (shouldLog(Log.WARN)) {
            Log.w(TAG, message);
        }
    }

    public static void info(String message) {
        if (shouldLog(Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    /** Whether messages of this android.util.Log level are written. */
    public static boolean shouldLog(int level) {
        return level >= Log.WARN || Log.isLoggable(TAG, level);
    }
}
