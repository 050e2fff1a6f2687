/*
 * Writes verbose messages under the "Ads" tag, but only when LogBase.shouldLog(2) passes and the
 * zzcss flag read through zzwu is true.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzwu;

@Internal
public final class AdLog extends LogBase {
    public static void logVerbose(String message) {
        if (isLoggable()) {
            Log.v("Ads", message);
        }
    }

    public static boolean isLoggable() {
        // shouldLog is checked first, so the flag is not read when it fails.
        return shouldLog(2) && zzwu.zzpz().zzd(zzaan.zzcss).booleanValue();
    }
}
