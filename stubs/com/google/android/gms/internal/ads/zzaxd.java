// Stand-in for the AdMob SDK's advertising-id task (play-services-ads-lite, not served): reads the id info
// and completes the future with it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class zzaxd implements Runnable {
    private final Context context;
    private final zzbcl<AdvertisingIdClient.Info> future;

    public zzaxd(Object provider, Context context, zzbcl<AdvertisingIdClient.Info> future) {
        this.context = context;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            future.set(AdvertisingIdClient.getAdvertisingIdInfo(context));
        } catch (Exception e) {
            future.setException(e);
        }
    }
}
