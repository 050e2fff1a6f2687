/*
 * Client proxy that writes the given AppMeasurementProxy into a parcel and sends it as transaction
 * code 1, which MeasurementManagerStub reads back as a strong binder.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

public final class MeasurementManagerProxy extends zzew implements MeasurementManager {
    MeasurementManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    @Override
    public final void setAppMeasurementProxy(AppMeasurementProxy appMeasurementProxy) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, appMeasurementProxy);
        // No result is read back from this call.
        zza(1, obtainAndWriteInterfaceToken);
    }
}
