/*
 * Final subclass of LiveStickerAdapter that adds no behaviour.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.keyboard.colorcam.livesticker.LiveSticker;

import java.util.List;

public final class LiveStickerListPage extends LiveStickerAdapter {
    /**
     * Passes every argument, including the page category index and source string, unchanged to
     * LiveStickerAdapter; being package-private, it can be built only inside this package.
     */
    LiveStickerListPage(List<LiveSticker> stickers,
                        StickerSelectListener listener,
                        PanelListener panelListener,
                        Activity activity,
                        Fragment fragment,
                        int pageCategoryIndex,
                        String fromSource) {
        super(stickers, listener, panelListener, activity, fragment, pageCategoryIndex, fromSource);
    }
}
