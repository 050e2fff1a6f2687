/*
 * Clips the thumbnail to a left-aligned strip whose width follows the animated value, clamped to
 * the range 0 to 1. At 0.25 on a 400 px wide view, the clip is Rect(0, 0, 100, height).
 */
package com.velvoro.camera.editor.master;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import android.support.v4.view.ViewCompat;
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FilterItemAdapter adapter;
    FilterViewHolder holder;

    ProgressUpdateListener(FilterItemAdapter filterItemAdapter, FilterViewHolder holder2) {
        this.adapter = filterItemAdapter;
        this.holder = holder2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = Math.max(0.0f, Math.min(1.0f, ((Float) animation.getAnimatedValue()).floatValue()));
        ViewCompat.setClipBounds(this.holder.thumbnail, new Rect(0, 0, (int) (this.holder.thumbnail.getWidth() * alpha), this.holder.thumbnail.getHeight()));
    }
}
