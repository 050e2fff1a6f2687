/*
 * Presents a BaseAdView as a BaseInterstitialAd: show and showQuiet launch one of two full-screen
 * activities after storing this wrapper with setPendingAd. Clicks on the wrapped view are reported
 * through notifyAdClicked, and destroy releases the view before the base ad. Title and subtitle
 * are only stored.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;

import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

public final class InterstitialAdWrapper extends BaseInterstitialAd {
    public BaseAdView adContent;
    private String title;
    private String subtitle;

    public InterstitialAdWrapper(AdConfig3 adConfig, BaseAdView content) {
        super(adConfig);
        this.adContent = content;
        // Replaces any click listener the view already had, so its clicks count as clicks on this
        // interstitial.
        content.clickListener = this::notifyAdClicked;
    }

    /**
     * NEW_TASK is required because the context used may not be an Activity; any failure, including
     * a failed crash report, is swallowed, so showing never throws.
     */
    private void startActivity2(Class clazz) {
        try {
            Intent intent = new Intent(AdEnvironment.getContext(), clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AcbExpressInterstitialActivity.setPendingAd(InterstitialAdWrapper.this);
            AdEnvironment.getContext().startActivity(intent);
        } catch (Throwable e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void show() {
        startActivity2(AcbExpressInterstitialActivity.class);
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public final void destroy() {
        if (adContent != null) {
            adContent.destroy();
        }
        super.destroy();
    }

    @Override
    public final void showQuiet() {
        startActivity2(AcbExpressInterstitalQuietActivity.class);
    }
}
