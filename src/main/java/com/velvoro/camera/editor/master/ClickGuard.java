/*
 * Rejects taps that come within 500 ms of the last accepted tap.
 */
package com.velvoro.camera.editor.master;

import android.os.SystemClock;

public final class ClickGuard {
    public static volatile long lastTapTime;

    public static boolean isRapidTap() {
        long nowTime = SystemClock.elapsedRealtime();
        long outTime = nowTime - lastTapTime;
        // Rejected taps don't move lastTapTime: after a tap accepted at 1000, a tap at 1300 is
        // rejected and one at 1600 is accepted.
        if ((0L < outTime) && (outTime < 500L)) {
            return true;
        }
        lastTapTime = nowTime;
        return false;
    }
}
