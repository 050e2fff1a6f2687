package com.velvoro.camera.editor.master;

/**
 * Odds of one lucky-box game round: how often a small box is flagged, and how often a large box
 * is drawn.
 */
public final class LuckyGameConfig {
    public float flaggedSmallBoxChance;
    public float largeBoxChance;
}
