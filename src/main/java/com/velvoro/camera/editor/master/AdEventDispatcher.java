/*
 * Delivers one loaded ad result, as a Runnable, to the registered listener that accepts its type.
 * Each branch first records on the owning loader whether more responses follow this one, then
 * calls the listener and reports the load through notifyAdLoaded. If no listener matches, the
 * loader is told of a failure instead. A RemoteException from a listener call is logged and
 * swallowed.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzabs;
import com.google.android.gms.internal.ads.zzabu;
import com.google.android.gms.internal.ads.zzabz;

import java.util.List;

final class AdEventDispatcher implements Runnable {
    private final AdLoader owner;
    private final CustomTemplateAd result;
    /**
     * Position of this result within responses; compared with the last index to decide whether
     * more ads follow.
     */
    private final int index;
    private final List responses;

    AdEventDispatcher(AdLoader adLoader, CustomTemplateAd result, int index, List responses) {
        this.owner = adLoader;
        this.result = result;
        this.index = index;
        this.responses = responses;
    }

    @Override
    public final void run() {
        try {
            boolean hasMore = false;
            // Branches are tried in order, so a zzabu result goes to the content listener whenever
            // one is set, even if a unified listener is also set; likewise a zzabs result prefers
            // the content listener over the app-install listener.
            if ((this.result instanceof zzabu) && this.owner.managerState.contentAdListener != null) {
                AdLoader adLoader = this.owner;
                // hasMoreAds is true unless this is the last response: with three responses,
                // indexes 0 and 1 give true and index 2 gives false. It is set before the listener
                // runs, so the flag is already in place during the listener and notifyAdLoaded
                // calls.
                if (this.index != this.responses.size() - 1) {
                    hasMore = true;
                }
                adLoader.hasMoreAds = hasMore;
                // The content listener receives the converted form from asContentAd, not the raw
                // result.
                zzabz contentAd = AdLoader.asContentAd(this.result);
                this.owner.managerState.contentAdListener.zza(contentAd);
                this.owner.notifyAdLoaded(contentAd.zzsc());
            } else if ((this.result instanceof zzabu) && this.owner.managerState.unifiedAdListener != null) {
                AdLoader adLoader = this.owner;
                if (this.index != this.responses.size() - 1) {
                    hasMore = true;
                }
                adLoader.hasMoreAds = hasMore;
                zzabu unifiedAd = (zzabu) this.result;
                this.owner.managerState.unifiedAdListener.zza(unifiedAd);
                this.owner.notifyAdLoaded(unifiedAd.zzsc());
            } else if ((this.result instanceof zzabs) && this.owner.managerState.contentAdListener != null) {
                AdLoader adLoader = this.owner;
                if (this.index != this.responses.size() - 1) {
                    hasMore = true;
                }
                adLoader.hasMoreAds = hasMore;
                zzabz contentAd = AdLoader.asContentAd(this.result);
                this.owner.managerState.contentAdListener.zza(contentAd);
                this.owner.notifyAdLoaded(contentAd.zzsc());
            } else if ((this.result instanceof zzabs) && this.owner.managerState.appInstallAdListener != null) {
                AdLoader adLoader = this.owner;
                if (this.index != this.responses.size() - 1) {
                    hasMore = true;
                }
                adLoader.hasMoreAds = hasMore;
                zzabs appInstallAd = (zzabs) this.result;
                this.owner.managerState.appInstallAdListener.zza(appInstallAd);
                this.owner.notifyAdLoaded(appInstallAd.zzsc());
            } else {
                AdLoader adLoader = this.owner;
                // The failure carries the same more-responses flag as the other branches, with 3
                // passed as the failure code.
                if (this.index != this.responses.size() - 1) {
                    hasMore = true;
                }
                // No listener accepts this ad type
                adLoader.reportFailure(3, hasMore);
            }
        } catch (RemoteException e) {
            // The exception ends the branch without notifyAdLoaded, and hasMoreAds keeps the value
            // already set.
            AdLog.error("#007 Could not call remote method.", e);
        }
    }
}
