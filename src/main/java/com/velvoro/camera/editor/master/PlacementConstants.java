package com.velvoro.camera.editor.master;

/**
 * The kinds of ad placement.
 */
public final class PlacementConstants {
    private PlacementConstants() {
    }

    public enum Placement {
        NATIVE,
        EXPRESS,
        INTERSTITIAL,
        REWARDED
    }
}
