/*
 * Presents one publisher interstitial and forwards its open, impression, close and click callbacks
 * to the base-class notifiers. The listener is attached only inside show(), so nothing is
 * forwarded for events before that call. Open is reported as displayed, and leaving the
 * application is only logged. Both the close callback and release() detach the listener and clear
 * the field. After either one, this wrapper no longer holds the ad.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Wraps a PublisherInterstitialAd. Clicks are reported only from onAdClicked.
 */
public class AdmobInterstitialAd extends BaseInterstitialAd {
    private static final String LOG_TAG = "ftg";

    private PublisherInterstitialAd interstitial;

    public AdmobInterstitialAd(AdConfig3 data, PublisherInterstitialAd mInterstitial) {
        super(data);
        this.interstitial = mInterstitial;
    }

    @Override
    public final void show() {
        // Setting the listener here replaces any listener the ad had before, so from now on its
        // callbacks reach this wrapper.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLog2.debug(LOG_TAG, " onAdImpression");
                notifyAdImpression();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                notifyAdClosed();
                AdLog2.debug(LOG_TAG, "Ad Closed");
                // release() may already have cleared the field, so the close callback checks it
                // before detaching.
                if (interstitial != null) {
                    interstitial.setAdListener(null);
                    interstitial = null;
                }
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLog2.debug(LOG_TAG, "Ad Display");
                notifyAdDisplayed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLog2.debug(LOG_TAG, "Ad Clicked onAdLeftApplication");
            }

            // Load results are not forwarded from here. Both load callbacks only run the default
            // behaviour.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                notifyAdClicked();
                AdLog2.debug(LOG_TAG, "Ad Clicked");
            }
        });

        interstitial.show();
    }

    @Override
    public final void release() {
        AdLog2.debug(LOG_TAG, "Ad doRelease");
        if (interstitial != null) {
            interstitial.setAdListener(null);
            interstitial = null;
        }
        // The SDK object is dropped before the base release runs.
        super.release();
    }

}
