package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Host of the beauty-sticker strip (StickerAdapter): told when a sticker's frames are picked, when
 * the selection is cleared, and when the ad cell is tapped.
 */
public interface StickerSelectionListener {
    void onAdItemClicked();

    void onStickersSelected(List<Bitmap> frames, String category, List<String> frameNames, View icon);

    void onStickerCleared();
}
