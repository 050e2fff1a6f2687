// Stand-in for the main-thread utilities of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class zzayh {
    /** Handler on the main thread. */
    public static final Handler zzelc = new Handler(Looper.getMainLooper());

    private zzayh() {
    }

    /** Runs the action on the main thread: at once when already there, else posted. */
    public static void zzd(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            zzelc.post(action);
        }
    }

    /** Reports a throwable that escaped an ads handler (logged only). */
    public static void zza(Context context, Throwable throwable) {
        Log.e("Ads", "Uncaught exception in ads code", throwable);
    }
}
