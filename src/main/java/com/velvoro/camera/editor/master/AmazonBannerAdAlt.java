package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.View;

/**
 * Banner backed by a BannerAdView; opening the ad counts as a click.
 */
public final class AmazonBannerAdAlt extends BaseAdView {


    /**
     * Teardown is posted to the main handler, so it runs after super.release. The listener is
     * cleared before destroy.
     */
    @Override
    public final void release() {
        AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setAdListener(null);
                    adView.delegate.destroy();
                    adView = null;
                }
            }
        });

        super.release();
    }

    private BannerAdView adView;

    /**
     * adView must not be null; its listener is set at once.
     */
    public AmazonBannerAdAlt(AdData data, BannerAdView adView) {
        super(data);
        this.adView = adView;
        this.adView.setAdListener(new AdEventListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyAdClicked();
            }

            @Override
            public void onAdImpression() {
                while (true) {
                }
            }


        });
    }

    @Override
    public final View getView(Context context) {
        return adView;
    }
}
