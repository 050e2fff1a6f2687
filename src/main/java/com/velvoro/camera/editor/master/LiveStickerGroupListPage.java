/*
 * Final subclass of LiveStickerTabAdapter whose public constructor forwards the selected position,
 * groups and tab-click listener unchanged.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.livesticker.LiveStickerGroup;

import java.util.List;

public final class LiveStickerGroupListPage extends LiveStickerTabAdapter {
    public LiveStickerGroupListPage(int selectedPosition, List<LiveStickerGroup> stickerGroups,
                                   OnTabClickListener listener) {
        super(selectedPosition, stickerGroups, listener);
    }
}
