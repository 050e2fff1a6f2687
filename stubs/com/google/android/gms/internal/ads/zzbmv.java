// Stand-in for the Tink KeyData message bundled in the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public final class zzbmv {
    /** Key material kinds, numbered as on the wire. */
    public enum zzb {
        UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE
    }

    private final zzb materialType;

    zzbmv(zzb materialType) {
        this.materialType = materialType;
    }

    public final zzb zzaii() {
        return materialType;
    }

    static zzb forNumber(int number) {
        zzb[] values = zzb.values();
        return number >= 0 && number < values.length ? values[number] : zzb.UNKNOWN_KEYMATERIAL;
    }
}
