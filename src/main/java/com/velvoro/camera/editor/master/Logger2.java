/*
 * Thin static wrappers over android.util.Log, tagged CameraEditor unless a tag is passed. log and
 * info both write at info level. isEnabled defers to DebugFlags for callers that gate debug-only
 * output.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

/** The app's log: android.util.Log under the default tag unless one is given. */
public final class Logger2 {
    private static final String TAG = "CameraEditor";

    private Logger2() {
    }

    /** Whether debug-only logging (PhotoSaveTask, WeatherQuery) runs: a debug build. */
    public static boolean isEnabled() {
        return DebugFlags.isDebug();
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(Throwable e) {
        // String.valueOf turns a null throwable into the text "null" instead of failing, and the
        // stack trace is attached to the message.
        Log.e(TAG, String.valueOf(e), e);
    }
}
