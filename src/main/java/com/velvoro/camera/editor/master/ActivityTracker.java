package com.velvoro.camera.editor.master;

import android.os.SystemClock;

/**
 * Notes when a primary activity last came to the front, for alert and ad timing.
 */
public final class ActivityTracker {
    private static long lastResumedTime;

    private ActivityTracker() {
    }

    public static void markResumed() {
        lastResumedTime = SystemClock.elapsedRealtime();
    }

    public static long getLastResumedTime() {
        return lastResumedTime;
    }
}
