/*
 * Opens from the album shortcut, starts loading the native_app_open ad and logs three entry
 * events, then ends in the album by one of several paths. If the ad loads, its view replaces the
 * screen with a button laid over it. If no ad has loaded 4 seconds after resume, or the user
 * presses back or the button, AlbumActivity starts with a shortcut-origin extra and this activity
 * finishes. onPause clears every pending callback, so the timeout runs only while the screen stays
 * in front, and onDestroy releases the loader.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 *  点击相册快捷方式的界面，加载广告并打开相册
 */
public class AlbumShortcutActivity extends Activity {
    private NativeAdLoader adView;
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad layout is inflated without a parent and handed to the loader; the match-parent
        // params let it fill the ad container later.
        View adLayout = View.inflate(this, R.layout.ki, null);

        adView = new NativeAdLoader(this);
        adView.setAdLayoutView(adLayout);
        adLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        adView.loadAd("native_app_open");
        adView.setOnAdLoadedListener(adLoader -> onAdLoaded(adLoader));
        EventLogger.logEvent("album_shortcut_clicked");
        EventLogger.logEvent("album_tab_selfies_viewed", "from", "shortcut");
        EventLogger.logEvent("camera_opened", "entry", "album_shortcut");
    }

    private void onAdClicked(View v) {
        openAlbum();
        finish();
    }

    private void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_shortcut");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted again on every resume; because onPause removes it, each return to the screen
        // restarts the full 4000 ms wait.
        uiHandler.postDelayed(this::onAdTimeout, 4000L);
    }

    private void onAdTimeout() {
        // Acts only when no ad has arrived; once an ad is shown, the screen stays until back or
        // the button is used.
        if (!adView.adLoaded) {
            openAlbum();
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
    }

    @Override
    public void onBackPressed() {
        openAlbum();
        finish();
    }

    private void onAdLoaded(NativeAdLoader adLoader) {
        setContentView(R.layout.ko);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_container);
        Button button = (Button) findViewById(R.id.a5c);
        button.setOnClickListener(this::onAdClicked);
        // A view can have only one parent, so addView below would throw if the loader were still
        // attached elsewhere.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER, and -1 above is MATCH_PARENT.
        params.gravity = 17;
        frameLayout.addView(adView, params);
        // Keeps the button drawn above the ad view just added, so it stays visible and clickable.
        button.bringToFront();
    }
}
