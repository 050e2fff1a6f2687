// Stand-in for the Google Ad Manager banner view: a load answers, without network, with a test
// banner (a solid-colour frame with a label, of the asked size), or "no fill" (3) for an empty unit
// id; the listener hears loaded, impression (when first on screen) and, on a tap, clicked/opened.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionReported;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSizes(AdSize... sizes) {
        adSizes = sizes;
    }

    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /**
     * This stub ignores the request argument and fetches nothing from the network. A null or empty
     * unit id ends in onAdFailedToLoad(3), whereas the SDK throws IllegalStateException when
     * loadAd runs before a unit id is set. Any other unit id gets the local test banner.
     */
    public void loadAd(PublisherAdRequest request) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
                return;
            }
            removeAllViews();
            setBackgroundColor(0xFF81C784);
            TextView label = new TextView(getContext());
            label.setText("Test banner");
            label.setTextColor(0xFF1B5E20);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AdSize size = getAdSize();
            if (size != null) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (size.getWidth() * density));
                setMinimumHeight((int) (size.getHeight() * density));
            }
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            });
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    private void reportImpression() {
        if (loaded && !impressionReported && listener != null) {
            impressionReported = true;
            listener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    public void destroy() {
        loaded = false;
        listener = null;
        removeAllViews();
    }
}
