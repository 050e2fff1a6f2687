// Stand-in for the Google mobile ads NativeContentAdView: the frame that holds a content ad's
// asset views; a click on any registered asset view is reported to the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View logoView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View v) {
        headlineView = v;
    }

    public void setBodyView(View v) {
        bodyView = v;
    }

    public void setCallToActionView(View v) {
        callToActionView = v;
    }

    public void setLogoView(View v) {
        logoView = v;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        for (View v : new View[]{headlineView, bodyView, callToActionView, logoView, mediaView}) {
            if (v != null) {
                v.setOnClickListener(ad == null ? null : clicked -> ad.reportClick());
            }
        }
        // This stub counts the impression as soon as an ad is set on an attached view; the SDK
        // waits until the ad is actually visible on screen.
        if (ad != null && isAttachedToWindow()) {
            ad.reportImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.reportImpression();
        }
    }
}
