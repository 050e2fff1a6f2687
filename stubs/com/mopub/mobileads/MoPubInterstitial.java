// Stand-in for the MoPub interstitial: a load answers, without network, with a test interstitial
// (or NO_FILL for an empty unit id); show() opens a plain full-screen test screen (its activity is
// in the manifest) reporting shown, clicked and dismissed.
package com.mopub.mobileads;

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

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static MoPubInterstitial showing;
    private final Context context;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private String keywords;
    private boolean ready;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.adUnitId = adUnitId;
    }

    /**
     * The keywords are only stored and no load reads them, unlike MoPub, which sends them with the
     * ad request.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setInterstitialAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void load() {
        handler.post(() -> {
            InterstitialAdListener l = listener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (l != null) {
                    l.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
                }
                return;
            }
            ready = true;
            if (l != null) {
                l.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        showing = this;
        Intent intent = new Intent(context, TestInterstitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    /** The screen of the test interstitial. */
    public static final class TestInterstitialActivity extends Activity {
        private MoPubInterstitial ad;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ad = showing;
            showing = null;
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(0xFF00897B);
            TextView text = new TextView(this);
            text.setText("Test interstitial");
            text.setTextColor(0xFFFFFFFF);
            text.setOnClickListener(v -> {
                if (ad != null && ad.listener != null) {
                    ad.listener.onInterstitialClicked(ad);
                }
            });
            root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(v -> finish());
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            setContentView(root);
            if (ad != null && ad.listener != null) {
                ad.listener.onInterstitialShown(ad);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (ad != null && ad.listener != null) {
                ad.listener.onInterstitialDismissed(ad);
            }
            ad = null;
        }
    }
}
