package com.velvoro.camera.editor.master;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An ad slot laid out with an AdLayoutConfig: load() fetches an ad for its placement and shows
 * it; the listener hears whether one came.
 */
public abstract class AdContainerView extends FrameLayout {

    public interface AdViewListener {
        void onAdFailed(AdError error);

        void onAdLoaded(AdContainerView adView);
    }

    protected AdViewListener adListener;
    protected AdLayoutConfig customLayout;

    public AdContainerView(Context context) {
        super(context);
    }

    public void setAdListener(AdViewListener listener) {
        adListener = listener;
    }

    public void setCustomLayout(AdLayoutConfig config) {
        customLayout = config;
    }

    /** Requests an ad (replacing the one shown). */
    public abstract void load();

    /** Stops loading and frees the ad. */
    public abstract void destroy();

    /** Loads a fresh ad into the view, as when it comes back on screen. */
    public void refresh() {
        load();
    }
}
