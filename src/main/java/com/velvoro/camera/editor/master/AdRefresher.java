/*
 * Schedules a delayed reload of an ad view's request on a handler, with at most one pending at a
 * time, and lets that schedule be paused, resumed or cancelled. refreshScheduled marks a pending
 * refresh even while paused, paused suppresses posting, and adRequest and delay keep what resume
 * needs to post again.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzayh;
import com.google.android.gms.internal.ads.zzwb;

import java.lang.ref.WeakReference;

import javax.annotation.ParametersAreNonnullByDefault;

@Internal
@ParametersAreNonnullByDefault
public final class AdRefresher {
    private final Runnable refreshTask;
    private final HandlerWrapper handler;
    zzwb adRequest;
    boolean refreshScheduled;
    boolean paused;
    private long delay;

    public AdRefresher(AdView adView) {
        this(adView, new HandlerWrapper(zzayh.zzelc));
    }

    private AdRefresher(AdView adView, HandlerWrapper handler) {
        this.refreshScheduled = false;
        this.paused = false;
        this.delay = 0;
        this.handler = handler;
        // Weak so that a pending refresh does not keep the view reachable.
        WeakReference weakReference = new WeakReference(adView);
        this.refreshTask = new AdRefreshTask(this, weakReference);
    }

    public final void cancelRefresh() {
        this.refreshScheduled = false;
        this.handler.removeCallbacks(this.refreshTask);
    }

    public final void pauseRefresh() {
        this.paused = true;
        // refreshScheduled stays true so that resumeRefresh knows to post again.
        if (this.refreshScheduled) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    public final void resumeRefresh() {
        this.paused = false;
        if (this.refreshScheduled) {
            // Cleared so the scheduleRefresh call passes its already-scheduled check. The full
            // stored delay is used again, not the time left when paused.
            this.refreshScheduled = false;
            scheduleRefresh(this.adRequest, this.delay);
        }
    }

    public final void scheduleRefresh(zzwb request) {
        // Default delay of 60000 ms, one minute.
        scheduleRefresh(request, 60000);
    }

    public final void scheduleRefresh(zzwb request, long delayMillis) {
        // A second request while one is pending is dropped; the first request and delay are kept.
        if (this.refreshScheduled) {
            AdLog.warn("An ad refresh is already scheduled.");
            return;
        }
        this.adRequest = request;
        this.refreshScheduled = true;
        this.delay = delayMillis;
        // While paused, the request is still recorded as scheduled, and resumeRefresh posts it
        // later.
        if (!this.paused) {
            AdLog.info(new StringBuilder(65).append("Scheduling ad refresh ").append(delayMillis).append(" milliseconds from now.").toString());
            this.handler.postDelayed(this.refreshTask, delayMillis);
        }
    }
}
