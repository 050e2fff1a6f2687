// Stand-in for the MoPub native ad wrapper: the base ad and the impression/click listener of its
// view.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;

    public NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (listener != null) {
                    // The listener gets null for the view here, unlike MoPub's NativeAd, which
                    // passes the view that recorded the impression or click.
                    listener.onImpression(null);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener l) {
        listener = l;
    }

    public void destroy() {
        listener = null;
        baseNativeAd.destroy();
    }
}
