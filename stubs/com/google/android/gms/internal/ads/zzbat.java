// Stand-in for the AdMob SDK's client utilities (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbat {
    static final zzbat INSTANCE = new zzbat();

    private zzbat() {
    }

    /** Whether the advertising id can be read here; the advertising id stand-in always answers. */
    public static boolean zzbh(Context context) {
        return context != null;
    }
}
