/*
 * Presents a native ad as a full-screen interstitial. createView lays the ad's image, title, body
 * and action out in a white vertical card bound through a NativeAdContainerView, and show opens
 * the interstitial activity after handing this wrapper to it. destroy releases the native ad
 * before the base cleanup.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

/**
 * Shows a native ad as an interstitial: its image, title, text and action in a plain card, full
 * screen.
 */
public final class ExpressAdWrapper extends BaseInterstitialAd {
    private final AdInstance nativeAd;

    public ExpressAdWrapper(AdConfig3 config, AdInstance nativeAd) {
        super(config);
        this.nativeAd = nativeAd;
    }

    /** The card holding the native ad. */
    public View createView(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(0xFFFFFFFF);
        AcbNativeAdPrimaryView image = new AcbNativeAdPrimaryView(context);
        // The image takes the full width at a fixed 600 pixels high; the text views below it wrap
        // their content.
        card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        TextView title = new TextView(context);
        card.addView(title);
        TextView body = new TextView(context);
        card.addView(body);
        TextView action = new TextView(context);
        card.addView(action);
        NativeAdContainerView container = new NativeAdContainerView(context);
        container.setContentView(card);
        container.setAdPrimaryView(image);
        container.setAdTitleView(title);
        container.setAdBodyView(body);
        container.setAdActionView(action);
        container.fillNativeAd(nativeAd);
        return container;
    }

    @Override
    public void show() {
        try {
            Intent intent = new Intent(AdEnvironment.getContext(), AcbExpressInterstitialActivity.class);
            // NEW_TASK lets startActivity run from a context that is not an activity; SINGLE_TOP
            // reuses the activity when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Set before startActivity, so the wrapper is in place before the activity is
            // launched.
            AcbExpressInterstitialActivity.setPendingAd(this);
            AdEnvironment.getContext().startActivity(intent);
        } catch (Throwable e) {
            AdLog2.error("ExpressAdWrapper", "show failed: " + e);
        }
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        super.destroy();
    }
}
