/*
 * Hands a zzabs ad to the app-install listener, then reports the load through notifyAdLoaded with
 * the ad's zzsc value. Nothing happens when no listener is set; a RemoteException is logged and
 * the report is skipped.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzabs;

final class AppInstallAdNotifier implements Runnable {
    private final AdLoader owner;
    private final zzabs ad;

    AppInstallAdNotifier(AdLoader adLoader, zzabs ad) {
        this.owner = adLoader;
        this.ad = ad;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.managerState.appInstallAdListener != null) {
                this.owner.managerState.appInstallAdListener.zza(this.ad);
                this.owner.notifyAdLoaded(this.ad.zzsc());
            }
        } catch (RemoteException e) {
            AdLog.error("#007 Could not call remote method.", e);
        }
    }
}
