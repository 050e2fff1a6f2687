// Stand-in for the AdMob SDK's debug-logging enablement task (play-services-ads-lite, not served): reads
// the debug-log setting and records it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public final class zzaxy {
    private final Context context;

    public zzaxy(Context context) {
        this.context = context;
    }

    /** Reads the setting and completes the future with it. */
    public final ListenableFuture<Boolean> zzwa() {
        zzbcl<Boolean> future = new zzbcl<>();
        boolean enabled = zzbax.zzbl(context);
        zzbax.setEnabled(enabled);
        future.set(enabled);
        return future;
    }
}
