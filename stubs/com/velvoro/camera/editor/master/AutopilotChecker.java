package com.velvoro.camera.editor.master;

import android.content.Context;

/**
 * Stand-in for the Autopilot SDK's availability check: verify throws an Error unless an Autopilot
 * content provider (<package>.net.vallara.autopilot.AutopilotProvider) is installed. None ships
 * with the app, so session relaying to Autopilot stays off.
 */
public final class AutopilotChecker {
    private AutopilotChecker() {
    }

    public static void verify(Context context) {
        String authority = context.getPackageName() + ".net.vallara.autopilot.AutopilotProvider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new Error("Autopilot is not available");
        }
    }
}
