package com.velvoro.camera.editor.master;

import android.util.Log;

/** Log-only stand-in for the crash-reporting SDK: caught exceptions go to android.util.Log. */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    /** A breadcrumb line for the crash log. */
    public void logEvent(String event) {
        Log.i(TAG, event);
    }
}
