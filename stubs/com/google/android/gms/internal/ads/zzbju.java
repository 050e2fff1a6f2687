// Stand-in for the Tink KeysetHandle bundled in the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public final class zzbju {
    private final zzbne keyset;

    private zzbju(zzbne keyset) {
        this.keyset = keyset;
    }

    public static zzbju zza(zzbne keyset) {
        return new zzbju(keyset);
    }
}
