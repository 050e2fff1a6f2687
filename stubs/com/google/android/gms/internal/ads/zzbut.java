// Stand-in for the protobuf-nano message base of the bundled protobuf runtime inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public abstract class zzbut<T extends zzbut<T>> {
    public abstract void zza(zzbur output);

    public abstract int zzt();

    public abstract zzbuz zza(zzbuq input);
}
