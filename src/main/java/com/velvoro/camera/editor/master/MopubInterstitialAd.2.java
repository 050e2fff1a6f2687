package com.velvoro.camera.editor.master;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class MopubInterstitialAd extends BaseInterstitialAd {

    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(AdConfig3 config, MoPubInterstitial interstitial) {
        super(config);
        this.interstitial = interstitial;
        // 60000 ms is the delay used by setRefreshListener. Any non-negative value also enables
        // refresh for this ad.
        refreshInterval = 60000;
    }

    @Override
    public void show5() {
        Logger3.debug("AcbMopubInterstitialAd", "show(), interstitialAd = " + interstitial);
        // Showing does nothing when the interstitial is missing or not ready, and no callback
        // fires in that case.
        if (interstitial == null) return;
        Logger3.debug("AcbMopubInterstitialAd", "showAd(), interstitialAd.isReady() = " + interstitial.isReady());

        if (interstitial.isReady()) {
            // The listener is installed just before show(). Shown, click and dismiss events map to
            // onShown, onClicked and onClosed; load and failure events are ignored.
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Logger3.debug("AcbMopubInterstitialAd", "onInterstitialShown(), Ad shown");
                    onShown();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    Logger3.debug("AcbMopubInterstitialAd", "onInterstitialClicked(), Ad clicked");
                    onClicked();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Logger3.debug("AcbMopubInterstitialAd", "onInterstitialDismissed(), Ad close");
                    onClosed();
                }
            });
            interstitial.show();
        }
    }

    @Override
    public void release() {
        super.release();
        // The listener is cleared before destroy so no further callback reaches this released ad.
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
    }
}
