package com.velvoro.camera.editor.master;

/**
 * Switches the remote config can turn on. isEnabled: the camera shutter is locked (presses do
 * nothing); off unless the config says so.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return RemoteConfig2.getBoolean(false, "Application", "Camera", "ShutterLocked");
    }
}
