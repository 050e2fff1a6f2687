package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Banner ad backed by a {@link MoPubView}
 */
public final class MopubBannerAd extends BaseAdView {

    /**
     * Set to null on release; after that, getView returns null.
     */
    private MoPubView bannerView;

    @Override
    public void release() {
        super.release();
        // Teardown runs on the main thread. Until that message runs, getView still returns the
        // live view.
        AppGlobals2.Holder.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setBannerAdListener(null);
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
    }

    public MopubBannerAd(AdConfig3 config, MoPubView view) {
        super(config);
        bannerView = view;
        // Only clicks are reported; load, failure, expand and collapse events are ignored here.
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {

            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                onClicked();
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
    public View getView(Context context) {
        return bannerView;
    }
}
