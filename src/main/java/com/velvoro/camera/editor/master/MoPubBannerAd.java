/*
 * Wraps a MoPubView and forwards only its click event. getView returns that view until release()
 * tears it down. release() runs the base release first, then posts listener removal and destroy to
 * the main handler. The view is cleared only when that task runs, and the null check makes
 * repeated releases harmless.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Banner ad backed by a {@link MoPubView}
 * Only clicks are forwarded. Load, failure, expand and collapse events are ignored here.
 */
public final class MoPubBannerAd extends BaseAdView {
    @Override
    public final void release() {
        super.release();
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mopubView != null) {
                    mopubView.setBannerAdListener(null);
                    mopubView.destroy();
                    mopubView = null;
                }
            }
        });
    }

    private MoPubView mopubView;

    public MoPubBannerAd(AdConfig3 data, MoPubView moPubView) {
        super(data);
        this.mopubView = moPubView;
        // The listener is attached at construction, so clicks are forwarded from then until the
        // posted teardown runs. A null view throws here.
        this.mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {

            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                notifyAdClicked();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    @Override
    public final View getView(Context context) {
        // Returns the same view on every call, and null once the posted teardown has run.
        return mopubView;
    }
}
