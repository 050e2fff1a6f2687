// Stand-in for the Google mobile ads NativeAd base: its Image asset (a drawable, no URL here), and
// the impression and clicks its view reports to the loader's listener.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private boolean destroyed;
    private com.google.android.gms.ads.AdListener listener;
    private boolean impressionReported;

    /** The loader's listener, which hears this ad's impression and clicks. */
    public void setLoaderListener(com.google.android.gms.ads.AdListener l) {
        listener = l;
    }

    /** Reported once, when the ad's view is first on screen. */
    public void reportImpression() {
        if (!impressionReported && listener != null && !destroyed) {
            impressionReported = true;
            listener.onAdImpression();
        }
    }

    public void reportClick() {
        if (listener != null && !destroyed) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
