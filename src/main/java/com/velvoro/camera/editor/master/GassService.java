/*
 * Binder interface with one call that exchanges a zzbjg request for a zzbji response.
 */
package com.velvoro.camera.editor.master;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzbji;

public interface GassService extends IInterface {
    zzbji getSignals(zzbjg zzbjg);
}
