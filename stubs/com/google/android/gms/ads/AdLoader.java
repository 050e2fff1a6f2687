// Stand-in for the Google mobile ads native AdLoader: a load answers, without network, with one
// test ad (plain text assets and a solid-colour image) through the registered content or
// app-install listener, or "no fill" (3) when neither is registered or the unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public final class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        contentListener = b.contentListener;
        appInstallListener = b.appInstallListener;
        adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            // With a unit id and a listener set, this stub always answers with a test ad and makes
            // no network request, unlike the real loader, which fetches an ad. Error code 3
            // matches the library's no-fill code.
            if (adUnitId == null || adUnitId.isEmpty() || (contentListener == null && appInstallListener == null)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3);
                }
                return;
            }
            NativeAd.Image image = new NativeAd.Image(new ColorDrawable(0xFF64B5F6), null);
            NativeAd.Image logo = new NativeAd.Image(new ColorDrawable(0xFFFFB300), null);
            if (contentListener != null) {
                NativeContentAd ad = new NativeContentAd("Test ad", "A test ad made without network.", "Open",
                        logo, Collections.singletonList(image));
                ad.setLoaderListener(adListener);
                contentListener.onContentAdLoaded(ad);
            } else {
                NativeAppInstallAd ad = new NativeAppInstallAd("Test app", "A test ad made without network.", "Install",
                        logo, Collections.singletonList(image));
                ad.setLoaderListener(adListener);
                appInstallListener.onAppInstallAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
            contentListener = l;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
            appInstallListener = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            adListener = l;
            return this;
        }

        /**
         * The options are ignored in this stub, whereas the real builder applies them to the ads
         * it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
