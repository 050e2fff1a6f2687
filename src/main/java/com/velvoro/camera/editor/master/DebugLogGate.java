/*
 * Passes a message on to AdLog.logVerbose only while the zzcvm flag read through zzwu is true.
 * AdLog then applies its own checks, so both gates must be open.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzwu;

@Internal
public final class DebugLogGate {
    public static void logIfEnabled(String str) {
        if (isEnabled()) {
            AdLog.logVerbose(str);
        }
    }

    public static boolean isEnabled() {
        return zzwu.zzpz().zzd(zzaan.zzcvm).booleanValue();
    }
}
