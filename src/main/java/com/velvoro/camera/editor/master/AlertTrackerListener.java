package com.velvoro.camera.editor.master;

/**
 * Follows one interstitial of an ad chance: logs its show and click, tells the listener (if any)
 * and destroys the ad once it is closed.
 */
public final class AlertTrackerListener implements BaseInterstitialAd.Listener {
    private final String chance;
    private final AlertTracker.Listener listener;
    private final BaseInterstitialAd ad;

    public AlertTrackerListener(String chance, AlertTracker.Listener listener, BaseInterstitialAd ad) {
        this.chance = chance;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdDisplayed(BaseInterstitialAd shown) {
        AdConfigStore.recordShow(chance, AdConfigStore.TYPE_INTERSTITIAL);
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public void onAdClicked(BaseInterstitialAd clicked) {
        AdLog2.debug("AlertTracker", chance + " clicked");
    }

    @Override
    public void onAdClosed(BaseInterstitialAd closed) {
        if (listener != null) {
            listener.onClosed();
        }
        ad.adListener = null;
        ad.destroy();
    }
}
