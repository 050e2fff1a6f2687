/*
 * Supplies advertising ID information asynchronously. getAdvertisingInfo returns a zzbcl future at
 * once and, when zzbat.zzbh(context) holds, schedules a zzaxd task through zzayf.zzc that gets
 * this provider, the context and that future. immediateValue only delegates to AdUtils.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzaxd;
import com.google.android.gms.internal.ads.zzayf;
import com.google.android.gms.internal.ads.zzbat;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzwu;
import com.google.common.util.concurrent.ListenableFuture;

@Internal
public final class AdvertisingIdProvider implements AdvertisingIdSource {
    @Override // com.velvoro.camera.editor.master.AdvertisingIdSource
    public final ListenableFuture<String> immediateValue(String value) {
        return AdUtils.immediateValue(value);
    }

    @Override // com.velvoro.camera.editor.master.AdvertisingIdSource
    public final ListenableFuture<AdvertisingIdClient.Info> getAdvertisingInfo(Context context) {
        zzbcl<AdvertisingIdClient.Info> future = new zzbcl<>();
        zzwu.zzpv();
        if (zzbat.zzbh(context)) {
            zzayf.zzc(new zzaxd(this, context, future));
        }
        // If zzbh returned false, nothing in this method completes the returned future.
        return future;
    }
}
