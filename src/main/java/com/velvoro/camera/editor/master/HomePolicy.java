/*
 * Opens home by default. Only when remote config contains the ShouldOpenHome key does its value
 * decide, falling back to false.
 */
package com.velvoro.camera.editor.master;

public final class HomePolicy {
    public static boolean shouldOpenHome() {
        boolean openHome = true;
        if (RemoteConfig2.hasKey("Application", "Policy", "ShouldOpenHome")) {
            openHome = RemoteConfig2.getBoolean(false, "Application", "Policy", "ShouldOpenHome");
        }
        return openHome;
    }
}
