package com.velvoro.camera.editor.master;

/**
 * Settings of the A/B test bridge, set by AutopilotBridge.initialize.
 */
public final class AutopilotSettings {
    /** The name of the app's test config, as given at initialize. */
    static String configFileName;

    private AutopilotSettings() {
    }
}
