// Stand-in for the Google Ad Manager PublisherInterstitialAd: a load answers, without network, with
// a test interstitial (or "no fill", 3, for an empty unit id); show() opens a plain full-screen
// test ad whose close button ends it; the listener hears opened, impression, click and closed.
package com.google.android.gms.ads.doubleclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
    private static PublisherInterstitialAd showing;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub ignores the request argument and makes no network call. A null or empty unit id
     * reports onAdFailedToLoad(3), whereas the SDK throws IllegalStateException when loadAd runs
     * before a unit id is set.
     */
    public void loadAd(PublisherAdRequest request) {
        handler.post(() -> {
            AdListener l = listener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (l != null) {
                    l.onAdFailedToLoad(3);
                }
                return;
            }
            loaded = true;
            if (l != null) {
                l.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        Intent intent = new Intent(context, TestInterstitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The screen of the test interstitial. */
    public static final class TestInterstitialActivity extends Activity {
        private PublisherInterstitialAd ad;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ad = showing;
            showing = null;
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(0xFF3949AB);
            TextView text = new TextView(this);
            text.setText("Test interstitial");
            text.setTextColor(0xFFFFFFFF);
            text.setOnClickListener(v -> {
                if (ad != null && ad.listener != null) {
                    ad.listener.onAdClicked();
                    ad.listener.onAdLeftApplication();
                }
            });
            root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(v -> finish());
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            setContentView(root);
            if (ad != null && ad.listener != null) {
                ad.listener.onAdOpened();
                ad.listener.onAdImpression();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (ad != null && ad.listener != null) {
                ad.listener.onAdClosed();
            }
            ad = null;
        }
    }
}
