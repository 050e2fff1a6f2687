package com.velvoro.camera.editor.master;

/**
 * Host of the live-sticker panel: told when the selected sticker is cleared, and optionally when
 * the panel shows or hides.
 */
public interface PanelListener {
    void onStickerCleared();

    default void onPanelShown() {
    }

    default void onPanelHidden() {
    }
}
