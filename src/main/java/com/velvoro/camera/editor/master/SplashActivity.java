/*
 * Launch screen that may show the native_app_open ad and then opens MainActivity, waiting on GDPR
 * consent when needed. onCreate starts the ad load unless the static showSplashAd flag is off.
 * When consent is pending, it shows the dialog and hands control to the consent listener;
 * otherwise the ad-loaded callback or a short delay moves on. A loaded ad fills the screen under a
 * button; that button, back, or a 4 second timeout after resume opens MainActivity and finishes.
 * The handler, loader and listener are cleaned up in onPause and onDestroy.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class SplashActivity extends LauncherBaseActivity {
    public static boolean launchFlag = false;
    /**
     * Static, so it outlives this activity: when it is false, the next onCreate skips the ad and
     * sets it back to true, so only one launch goes without the ad.
     */
    private static boolean showSplashAd = true;

    private Handler uiHandler = new Handler();
    private NativeAdLoader adView;
    /**
     * True while the consent dialog is up; onAdTimeout does nothing while it is true.
     */
    private boolean gdprDialogShown;

    private GdprManager.GdprStateListener gdprListener = new GdprManager.GdprStateListener() {
        @Override
        public void onGDPRStateChanged(GdprManager.ConsentState oldState, GdprManager.ConsentState newState) {
            // Still unconfirmed: show the dialog again and wait for the next change.
            if (newState == GdprManager.ConsentState.TO_BE_CONFIRMED) {
                showGdprDialog();
                return;
            }
            gdprDialogShown = false;
            // Consent settled: show the ad if it loaded meanwhile, else move on after 2000 ms. On
            // the consent path the loaded callback was never attached, so this check is the only
            // way the ad appears there.
            if (adView != null && adView.adLoaded) {
                showAdInLayout();
            } else {
                uiHandler.postDelayed(() -> {
                    openMainScreen();
                    finish();
                }, 2000L);
            }
        }
    };

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // Tells MainActivity to show its home page when HomePolicy asks for it.
        if (HomePolicy.shouldOpenHome()) {
            intent.putExtra("intent_extra_show_home", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showSplashAd) {
            EventLogger.reportChance("native_app_open");
            View view = View.inflate(this, R.layout.ki, null);
            adView = new NativeAdLoader(this);
            adView.setAdLayoutView(view);
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            adView.loadAd("native_app_open");
        } else {
            showSplashAd = true;
        }

        GdprManager.ConsentState consentState = GdprManager.getConsentState();
        // Only a GDPR user whose consent is still to be confirmed waits here; returning skips the
        // ad-loaded listener below and leaves the consent listener in charge.
        if (GdprManager.isGdprUser() && consentState == GdprManager.ConsentState.TO_BE_CONFIRMED) {
            showGdprDialog();
            GdprManager.addGdprStateListener(gdprListener);
            return;
        }
        if (adView != null) {
            adView.setOnAdLoadedListener(this::onAdLoaded);
        } else {
            // No loader exists when the ad was skipped, so MainActivity opens after 100 ms.
            uiHandler.postDelayed(this::openMainScreenAndFinish, 100L);
        }
    }

    private void onAdLoaded(NativeAdLoader adLoader) {
        showAdInLayout();
    }

    private void openMainScreenAndFinish() {
        openMainScreen();
        finish();
    }

    private void showAdInLayout() {
        // Guards against a loader that onAdTimeout or onDestroy has already released and cleared.
        if (adView == null) {
            return;
        }
        setContentView(R.layout.ko);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_container);
        Button button = (Button) findViewById(R.id.a5c);
        button.setOnClickListener(this::onAdClicked);
        // Detached first because a view can have only one parent; 17 below is Gravity.CENTER.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        frameLayout.addView(adView, params);
        button.bringToFront();
    }

    private void onAdClicked(View v) {
        openMainScreen();
        finish();
    }

    private void showGdprDialog() {
        String privacy = RemoteConfig2.getString("", "Application", "Policy", "GdprPrivacyPolicy");
        GdprManager.showGdprAlert(this, GdprManager.AlertStyle.AGREE_STYLE, privacy);
        gdprDialogShown = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the 4000 ms wait, since onPause drops every pending callback.
        uiHandler.postDelayed(this::onAdTimeout, 4000L);
    }

    private void onAdTimeout() {
        // Acts only while an ad is still loading and no consent dialog is up; clearing the loader
        // makes later showAdInLayout calls return early.
        if (!gdprDialogShown && adView != null && !adView.adLoaded) {
            if (adView != null) {
                adView.release();
                adView = null;
            }
            openMainScreen();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.release();
            adView = null;
        }
        // Removed on every destroy, including launches where the listener was never added.
        GdprManager.removeGdprStateListener(gdprListener);
    }

    @Override
    public void onBackPressed() {
        openMainScreen();
        finish();
    }
}
