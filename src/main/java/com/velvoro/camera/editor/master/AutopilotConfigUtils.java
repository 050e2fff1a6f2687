package com.velvoro.camera.editor.master;

import android.content.Context;

/**
 * Switches of the A/B test bridge, read from the app config ("Autopilot/DebugLog",
 * "Autopilot/RTOT").
 */
public final class AutopilotConfigUtils {
    private AutopilotConfigUtils() {
    }

    public static boolean isDebugLogEnabled(Context context) {
        return RemoteConfig2.getBoolean(false, "Autopilot", "DebugLog");
    }

    public static boolean isRtotEnabled(Context context) {
        return RemoteConfig2.getBoolean(false, "Autopilot", "RTOT");
    }
}
