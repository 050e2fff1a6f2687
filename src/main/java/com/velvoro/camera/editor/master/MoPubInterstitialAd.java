/*
 * Shows a MoPub interstitial and forwards its shown, clicked and dismissed events. show() returns
 * without showing, and reports nothing, when the interstitial is missing or not ready. Otherwise
 * it attaches the listener just before show(). release() runs the base release, then detaches the
 * listener and destroys the interstitial, and the field keeps its reference.
 */
package com.velvoro.camera.editor.master;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubInterstitialAd extends BaseInterstitialAd {
    private MoPubInterstitial interstitial;

    public MoPubInterstitialAd(AdConfig3 data, MoPubInterstitial interstitial) {
        super(data);
        this.interstitial = interstitial;
        // Assigned after super(data), so this value replaces whatever the base constructor set.
        refreshInterval = 60000;
    }

    @Override
    public final void show() {
        AdLog2.info("AcbAmazonmopubInterstitialAd", "show(), interstitialAd = " + interstitial);
        if (interstitial == null) {
            return;
        }

        AdLog2.info("AcbAmazonmopubInterstitialAd", "showAd(), interstitialAd.isReady() = " + interstitial.isReady());
        // The listener is attached only once the ad is ready, so its load and failure callbacks
        // stay empty.
        if (interstitial.isReady()) {
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    AdLog2.info("AcbAmazonmopubInterstitialAd", "onInterstitialShown(), Ad shown");
                    notifyAdDisplayed();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    AdLog2.info("AcbAmazonmopubInterstitialAd", "onInterstitialClicked(), Ad clicked");
                    notifyAdClicked();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    AdLog2.info("AcbAmazonmopubInterstitialAd", "onInterstitialDismissed(), Ad close");
                    notifyAdClosed();
                }
            });
            interstitial.show();
        }
    }

    @Override
    public final void release() {
        super.release();
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
    }
}
