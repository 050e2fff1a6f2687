/*
 * Starts an update of ad debug logging when zzbax.zzbl(context) holds and zzbax.zzaau() does not.
 * It logs a notice and hands the future from zzaxy.zzwa() to FutureLogger under a fixed label.
 * DebugLogReceiver calls it on each broadcast.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaxy;
import com.google.android.gms.internal.ads.zzbax;
import com.google.common.util.concurrent.ListenableFuture;

@Internal
public final class AdDebugLogUpdater {
    public static void updateDebugLogging(Context context) {
        if (zzbax.zzbl(context)) {
            if (zzbax.zzaau()) {
                return;
            }
            ListenableFuture future = (ListenableFuture) new zzaxy(context).zzwa();
            AdLog.info("Updating ad debug logging enablement.");
            FutureLogger.logFuture(future, "AdDebugLogUpdater.updateEnablement");
        }
    }
}
