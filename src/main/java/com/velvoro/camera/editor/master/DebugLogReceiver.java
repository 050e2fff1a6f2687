/*
 * Broadcast receiver that, on every broadcast, first calls zzbax.zzaat() and then
 * AdDebugLogUpdater.updateDebugLogging with the receiving context.
 */
package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzbax;

public final class DebugLogReceiver extends BroadcastReceiver {
    private DebugLogReceiver() {
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        zzbax.zzaat();
        AdDebugLogUpdater.updateDebugLogging(context);
    }

    /**
     * The byte is ignored; it only gives other code a public way to reach the private constructor.
     */
    public DebugLogReceiver(byte b) {
        this();
    }
}
