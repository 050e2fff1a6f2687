/*
 * Animator listener for the press animation. On cancel it resets the thumbnail's clip bounds to
 * its full width and height, undoing any partial clip left by ProgressUpdateListener. The start
 * callback only defers to the base class, and the end of the animation leaves the last clip in
 * place.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;

import android.support.v4.view.ViewCompat;
final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    final FilterItemAdapter adapter;
    FilterViewHolder holder;

    ProgressAnimatorListener(FilterItemAdapter filterItemAdapter, FilterViewHolder holder2) {
        this.adapter = filterItemAdapter;
        this.holder = holder2;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ViewCompat.setClipBounds(this.holder.thumbnail, new Rect(0, 0, (int) (this.holder.thumbnail.getWidth() * 1.0f), this.holder.thumbnail.getHeight()));
        super.onAnimationCancel(animation);
    }
}
