/*
 * Glide target used for the entry filter. When the thumbnail arrives it is set on the card, and
 * then the filter is applied or downloaded, or the reward dialog is shown if it is reward-locked,
 * all tagged with the home_hot_effects source. A failed load takes the same branch without setting
 * an image.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class FilterTargetDrawable extends SimpleTarget<Drawable> {
    final FilterItemAdapter adapter;
    FilterViewHolder holder;
    private FilterInfo info;

    FilterTargetDrawable(FilterItemAdapter filterItemAdapter, FilterViewHolder holder2, FilterInfo info2) {
        this.adapter = filterItemAdapter;
        this.holder = holder2;
        this.info = info2;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        // The image is set before applyOrDownload runs, because the download flow reads its
        // preview drawable from this thumbnail view.
        this.holder.thumbnail.setImageDrawable(drawable);
        if (!this.info.needUnlock || !RewardVideoAlert.isLocked(this.info.getUniqueName())) {
            this.adapter.applyOrDownload(this.info, this.holder, "home_hot_effects");
        } else {
            this.adapter.showRewardThenApply(this.info, this.holder, "home_hot_effects");
        }
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        if (!this.info.needUnlock || !RewardVideoAlert.isLocked(this.info.getUniqueName())) {
            this.adapter.applyOrDownload(this.info, this.holder, "home_hot_effects");
        } else {
            this.adapter.showRewardThenApply(this.info, this.holder, "home_hot_effects");
        }
    }
}
