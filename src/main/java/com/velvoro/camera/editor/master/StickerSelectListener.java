package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.livesticker.LiveSticker;

/**
 * Host of the live-sticker panel: told which live sticker the user picked.
 */
public interface StickerSelectListener {
    void onStickerChanged(LiveSticker sticker);
}
