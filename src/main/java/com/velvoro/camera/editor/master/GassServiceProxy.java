/*
 * Client proxy that writes a zzbjg into a parcel, sends it over the binder as transaction code 1
 * and reads back a zzbji.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzbji;
import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

public final class GassServiceProxy extends zzew implements GassService {
    /**
     * Package-private constructor that binds the remote binder to the interface descriptor the
     * service checks.
     */
    GassServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.gass.internal.IGassService");
    }

    @Override
    public final zzbji getSignals(zzbjg zzbjg) {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, zzbjg);
        Parcel transactAndReadException = transactAndReadException(1, obtainAndWriteInterfaceToken);
        // The reply parcel is recycled only after the response has been read out of it.
        zzbji response = zzey.zza(transactAndReadException, zzbji.CREATOR);
        transactAndReadException.recycle();
        return response;
    }
}
