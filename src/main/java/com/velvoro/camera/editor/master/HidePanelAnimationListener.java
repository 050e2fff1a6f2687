/*
 * Finishes the panel fade-out started when a sticker is cleared: at start it cancels any pending
 * dim, and at end it sets the panel GONE so showPanel can fade it in again.
 */
package com.velvoro.camera.editor.master;

import android.view.View;
import android.view.animation.Animation;

final class HidePanelAnimationListener implements Animation.AnimationListener {
    final LiveStickerFragment fragment;
    HidePanelAnimationListener(LiveStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.handler.removeCallbacks(fragment.hidePanelTask);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.panelView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
