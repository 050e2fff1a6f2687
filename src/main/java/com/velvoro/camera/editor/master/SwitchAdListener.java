/*
 * One-shot layout listener. On the ad view's first layout it unregisters itself, starts the ad
 * load and schedules MSG_SWITCH_AD for three seconds later; the fallback content then appears
 * unless onAdLoaded removes that message first.
 */
package com.velvoro.camera.editor.master;

import android.view.ViewTreeObserver;

final class SwitchAdListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    SwitchAdListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    final SavePhotoActivity activity;

    @Override
    public final void onGlobalLayout() {
        activity.adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Logger2.log(SavePhotoActivity.TAG, "start switchAd");
        activity.adView.load();
        activity.handler.sendEmptyMessageDelayed(SavePhotoActivity.MSG_SWITCH_AD, 3000);
    }
}
