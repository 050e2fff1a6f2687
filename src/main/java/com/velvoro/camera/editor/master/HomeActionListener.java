package com.velvoro.camera.editor.master;

/**
 * Receives taps on the home page's hot-feature rows.
 */
public interface HomeActionListener {
    void onHotFeatureClick(HotFeatureItem item);
}
