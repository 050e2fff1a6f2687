/*
 * Runs one scheduled refresh for a weakly held view: it clears the refresher's scheduled flag,
 * then reloads the stored request if the view still exists and reports it visible, or schedules
 * another attempt.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzwb;

import java.lang.ref.WeakReference;

final class AdRefreshTask implements Runnable {
    private final AdRefresher refresher;
    private final WeakReference ownerRef;

    AdRefreshTask(AdRefresher adRefresher, WeakReference weakReference) {
        this.refresher = adRefresher;
        this.ownerRef = weakReference;
    }

    @Override
    public final void run() {
        // Cleared first so that a new schedule on this refresher is not rejected as already
        // scheduled.
        this.refresher.refreshScheduled = false;
        // Null once the view has been collected; the task then does nothing and no further refresh
        // is scheduled.
        AdView adView = (AdView) this.ownerRef.get();
        if (adView != null) {
            zzwb request = this.refresher.adRequest;
            if (adView.isAdVisible(request)) {
                adView.loadAd(request);
                return;
            }
            AdLog.info("Ad is not visible. Not refreshing ad.");
            adView.adRefresher.scheduleRefresh(request);
        }
    }
}
