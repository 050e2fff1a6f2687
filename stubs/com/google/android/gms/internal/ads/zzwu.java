// Stand-in for the AdMob SDK's client singletons (play-services-ads-lite, not served): the flag reader and
// the client utilities.
package com.google.android.gms.internal.ads;

public final class zzwu {
    private static final zzwu flags = new zzwu();

    private zzwu() {
    }

    /** The flag reader. */
    public static zzwu zzpz() {
        return flags;
    }

    /** The client utilities. */
    public static zzbat zzpv() {
        return zzbat.INSTANCE;
    }

    /** The flag's value; with no flag service, its default. */
    public <T> T zzd(zzaan.Flag<T> flag) {
        return flag.defaultValue;
    }
}
