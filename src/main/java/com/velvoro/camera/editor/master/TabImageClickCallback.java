/*
 * Glide listener that, once a tab image load ends in success or failure, makes the tab image
 * forward clicks with its bound position to the adapter's tab click listener. Returning false lets
 * Glide still put the loaded image or the error placeholder into the view.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

import com.keyboard.colorcam.widget.NewMarkImageView;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import android.graphics.drawable.Drawable;

final class TabImageClickCallback implements RequestListener<Drawable> {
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
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.tabImage.setOnClickListener(view -> notifyTabClick(this.position, view));
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Failure takes the same path, so a tab with no image still responds to clicks.
        onResourceReady(null, model, target, null, isFirstResource);
        return false;
    }
}
