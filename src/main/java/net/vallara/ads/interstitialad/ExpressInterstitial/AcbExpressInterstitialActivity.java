/*
 * Takes the ad left in the static pending slot and asks it for a view. That view is shown centred
 * on a black root with a close button at the top end. Display and impression are reported once the
 * content is set. If the ad yields no view, the activity finishes at once.
 */
package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvoro.camera.editor.master.BaseInterstitialAd;
import com.velvoro.camera.editor.master.ExpressAdWrapper;
import com.velvoro.camera.editor.master.InterstitialAdWrapper;
import com.velvoro.camera.editor.master.R;

/**
 * Shows a banner or native ad full screen as an interstitial, with a close button. The ad is
 * handed over with setPendingAd() just before the activity starts.
 */
public class AcbExpressInterstitialActivity extends Activity {
    /**
     * Static hand-off slot. onCreate reads it and then clears it, so each setPendingAd call serves
     * one activity start.
     */
    private static BaseInterstitialAd pending;
    private BaseInterstitialAd ad;

    /** Hands the ad to the activity about to start. */
    public static void setPendingAd(BaseInterstitialAd interstitial) {
        pending = interstitial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        View adView = null;
        // Two kinds of ad are handled: an InterstitialAdWrapper supplies its content's view, and
        // an ExpressAdWrapper builds one. Any other ad, or a null one, leaves adView null.
        if (ad instanceof InterstitialAdWrapper) {
            adView = ((InterstitialAdWrapper) ad).adContent.getView(this);
        } else if (ad instanceof ExpressAdWrapper) {
            adView = ((ExpressAdWrapper) ad).createView(this);
        }
        if (adView == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // addView throws if the view already has a parent, so the view is detached from its old
        // parent first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setText(R.string.ads_close);
        // The button only finishes the activity. The close report comes from onDestroy.
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        ad.notifyAdDisplayed();
        ad.notifyAdImpression();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the close button and the back key reach onDestroy. Clearing the field keeps the
        // close report to one per activity.
        if (ad != null) {
            ad.notifyAdClosed();
            ad = null;
        }
    }
}
