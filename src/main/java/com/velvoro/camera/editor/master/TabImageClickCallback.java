package com.velvoro.camera.editor.master;

import android.view.View;

import com.keyboard.colorcam.widget.NewMarkImageView;

/**
 * Image-load callback for one tab. On success it makes the tab report its bind-time position when
 * clicked; a failed load adds nothing.
 */
final class TabImageClickCallback implements ImageListener {
    final LiveStickerTabAdapter adapter;
    final NewMarkImageView tabImage;
    final int position;

    TabImageClickCallback(LiveStickerTabAdapter adapter, NewMarkImageView tabImage, int position) {
        this.adapter = adapter;
        this.tabImage = tabImage;

        this.position = position;
    }

    private void notifyTabClick(int idx, View view) {
        adapter.tabClickListener.onTabClick(idx);
    }

    @Override
    public final boolean onResourceReady(Object obj) {
        // Each rebind replaces this listener, so the position stays current for the view holder.
        this.tabImage.setOnClickListener(view -> notifyTabClick(this.position, view));
        return false;
    }

    @Override
    public final boolean onLoadFailed(ImageResource error) {
        return false;
    }
}
