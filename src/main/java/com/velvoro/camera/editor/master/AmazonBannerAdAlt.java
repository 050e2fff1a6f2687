/*
 * Wraps a publisher banner view, reporting its open event as a click and its impression through
 * trackImpression without logging. release() runs the base release at once and posts listener
 * removal and destroy to the main handler. The view is therefore torn down later on the main
 * thread, and getView returns null after that.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import android.content.Context;
import android.view.View;

/**
 * Banner backed by a PublisherAdView; opening the ad counts as a click.
 */
public final class AmazonBannerAdAlt extends BaseAdView {


    @Override
    public final void release() {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first posted task finds the view, so repeated release() calls are
                // harmless.
                if (adView != null) {
                    adView.setAdListener(null);
                    adView.destroy();
                    adView = null;
                }
            }
        });

        super.release();
    }

    private PublisherAdView adView;

    public AmazonBannerAdAlt(AdConfig3 data, PublisherAdView adView) {
        super(data);
        this.adView = adView;
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyAdClicked();
            }

            @Override
            public void onAdImpression() {
                // The default impression callback is not invoked here, unlike the open callback
                // above.
                trackImpression();
            }


        });
    }

    @Override
    public final View getView(Context context) {
        return adView;
    }
}
