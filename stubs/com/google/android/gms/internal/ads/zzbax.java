// Stand-in for the AdMob SDK's ad debug-logging state (play-services-ads-lite, not served). The debug-log
// setting lives in Google Play services, which is not here, so it is never available.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbax {
    private static volatile boolean enabled;

    private zzbax() {
    }

    /** Whether this device has the ad debug-log setting. */
    public static boolean zzbl(Context context) {
        return false;
    }

    /** Whether ad debug logging is already on. */
    public static boolean zzaau() {
        return enabled;
    }

    /** Forgets the known state, so that the next update reads it again. */
    public static void zzaat() {
        enabled = false;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }
}
