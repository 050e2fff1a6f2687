/*
 * Runs once the original image has loaded into the card and installs a touch listener on the
 * filtered thumbnail. Pressing makes the thumbnail invisible, and releasing or a cancelled gesture
 * makes it visible again. Each press also starts a one-second animation whose listeners clip the
 * thumbnail's width from zero to full. The failure and start callbacks do nothing, so a card whose
 * original never loads gets no touch handler.
 */
package com.velvoro.camera.editor.master;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class OriginalImageLoadListener extends SimpleImageLoadingListener {
    final FilterItemAdapter adapter;
    private FilterViewHolder holder;
    OriginalImageLoadListener(FilterItemAdapter filterItemAdapter, FilterViewHolder holder2) {
        this.adapter = filterItemAdapter;
        this.holder = holder2;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
                if (event.getAction() == 0) {
                    holder.thumbnail.setVisibility(View.INVISIBLE);
                    ValueAnimator progressAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                    progressAnimator.setDuration(1000);
                    progressAnimator.setRepeatCount(0);
                    progressAnimator.addListener(new ProgressAnimatorListener(adapter, holder));
                    progressAnimator.addUpdateListener(new ProgressUpdateListener(adapter, holder));
                    if (progressAnimator.isRunning()) {
                        progressAnimator.cancel();
                    }
                    progressAnimator.start();
                } else if (event.getAction() == 1) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    if (event.getAction() == 3) {
                        holder.thumbnail.setVisibility(View.VISIBLE);
                    }
                }
                // Not consuming the event lets the thumbnail's click listener still fire.
                return false;
            }
        });
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
