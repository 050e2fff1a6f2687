package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.List;

/**
 * Loads ads of one placement for a screen: takes them from the placement's pool or waits for its
 * waterfall, at most timeoutMs. The listener hears once, on the main thread, unless cancelled.
 */
public abstract class BaseLoader {

    public interface LoadListener {
        void onLoaded(List<AdBase> ads);

        void onError(AdError adError);
    }

    protected final Context context = AdEnvironment.getContext();
    public final String placementId;
    protected AdPlacement placement;
    public long timeoutMs = 15000L;
    private LoadListener listener;
    private AdPlacement.Listener request;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            LoadListener l = listener;
            stop();
            if (l != null) {
                l.onError(AdError.create(1, "timeout"));
            }
        }
    };

    BaseLoader(String placementId) {
        this.placementId = placementId;
    }

    /** The placement this loader takes from; null when it has no config. */
    public abstract AdPlacement getAd();

    public final void loadAds(int count, LoadListener loadListener) {
        stop();
        final AdPlacement target = getAd();
        if (target == null) {
            AppGlobals2.getInstance().mainHandler.post(() -> loadListener.onError(AdError.create(15, "no config for " + placementId)));
            return;
        }
        listener = loadListener;
        request = new AdPlacement.Listener() {
            @Override
            public void onResult(List<AdBase> ads, AdError error) {
                if (request != this) {
                    target.recycleAds(ads);
                    return;
                }
                LoadListener l = listener;
                stop();
                if (l == null) {
                    target.recycleAds(ads);
                } else if (ads.isEmpty()) {
                    l.onError(error != null ? error : AdError.create(20, "no ad"));
                } else {
                    l.onLoaded(ads);
                }
            }
        };
        AppGlobals2.getInstance().mainHandler.postDelayed(timeout, timeoutMs);
        target.load(count, request);
    }

    private void stop() {
        AppGlobals2.getInstance().mainHandler.removeCallbacks(timeout);
        if (request != null && placement != null) {
            placement.cancel(request);
        }
        request = null;
        listener = null;
    }

    /** Stops the load; the listener hears nothing more. */
    public final void cancel() {
        stop();
    }

    /** Keeps the ads coming in the pool but stops delivering them here. */
    public final void pause() {
        stop();
    }
}
