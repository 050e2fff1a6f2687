/*
 * Subclass of zzbut in which each of the three overrides throws NoSuchMethodError, so any call
 * made through this type fails at run time.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbuq;
import com.google.android.gms.internal.ads.zzbur;
import com.google.android.gms.internal.ads.zzbut;
import com.google.android.gms.internal.ads.zzbuz;

public final class StubProcessor extends zzbut<StubProcessor> {
    @Override
    public final void zza(zzbur zzbur) {
        throw new NoSuchMethodError();
    }

    @Override
    public final int zzt() {
        throw new NoSuchMethodError();
    }

    @Override
    public final zzbuz zza(zzbuq zzbuq) {
        throw new NoSuchMethodError();
    }
}
