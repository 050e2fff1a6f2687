/*
 * Gives full-screen ads a common listener, plus title, subtitle and quiet-show hooks that do
 * nothing here and are left for subclasses to override. The display, click and close notifications
 * post to the main-thread handler, so the listener runs on the main thread whichever thread
 * reports the event.
 */
package com.velvoro.camera.editor.master;

/**
 * Base of the ads shown full screen. adListener hears display, clicks and close.
 */
public abstract class BaseInterstitialAd extends AdBase {

    public interface Listener {
        void onAdDisplayed(BaseInterstitialAd ad);

        void onAdClicked(BaseInterstitialAd ad);

        void onAdClosed(BaseInterstitialAd ad);
    }

    public Listener adListener;
    protected String extraInfo;
    protected String extraData;

    public BaseInterstitialAd(AdConfig3 config) {
        super(config);
    }

    public abstract void show();

    /** Shows the ad without its title and subtitle. */
    public void showQuiet() {
        show();
    }

    public void setTitle(String title) {
    }

    public void setSubtitle(String subtitle) {
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    public void setExtraData(String data) {
        extraData = data;
    }

    public void notifyAdDisplayed() {
        // adListener is read when the posted task runs, so a listener cleared before then receives
        // nothing.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdDisplayed(this);
            }
        });
    }

    public void notifyAdImpression() {
        // This notification is not posted; it runs on the caller's thread.
        trackImpression();
    }

    public void notifyAdClicked() {
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    public void notifyAdClosed() {
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed(this);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two ads with the same config stay distinct in collections.
        return this == o;
    }
}
