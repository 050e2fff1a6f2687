package com.velvoro.camera.editor.master;

/**
 * Base of the rewarded ads. show() plays the ad once; adListener hears its display, clicks, close
 * and the reward, on the main thread.
 */
public abstract class NativeAd2 extends AdBase {

    public interface Listener {
        void onAdDisplay();

        void onAdDisplayFailed(AdError error);

        default void onAdClicked() {
        }

        void onAdClosed();

        /** Not reported: a finished video is reported once, through onRewarded. */
        default void onVideoComplete() {
        }

        void onRewarded(int amount);
    }

    public Listener adListener;
    /** Vendor options applied when the ad is shown. */
    public Object showOptions;
    private boolean shown;

    public NativeAd2(AdConfig3 config) {
        super(config);
    }

    /** Plays the ad; a second call, or a failure to start, is reported through onAdDisplayFailed. */
    public final void show() {
        if (shown) {
            notifyDisplayFailed(AdError.create(9, "ad already shown"));
            return;
        }
        shown = true;
        try {
            show3();
        } catch (Throwable t) {
            notifyDisplayFailed(AdError.create(9, t.toString()));
        }
    }

    protected abstract void show3();

    /** Hook run when the vendor reports the ad loaded. */
    public void onLoaded() {
    }

    /** Runs at once on the main thread, else posts there. */
    private void post(Runnable r) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            r.run();
        } else {
            AppGlobals2.getInstance().mainHandler.post(r);
        }
    }

    public void notifyDisplayed() {
        post(() -> {
            if (adListener != null) {
                adListener.onAdDisplay();
            }
        });
    }

    public void notifyDisplayFailed(final AdError error) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdDisplayFailed(error);
            }
        });
    }

    public void notifyImpression() {
        trackImpression();
    }

    public void notifyClicked() {
        post(() -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    public void notifyClosed() {
        post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    public void notifyRewarded() {
        post(() -> {
            if (adListener != null) {
                adListener.onRewarded(1);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
