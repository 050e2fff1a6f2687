/*
 * Server stub and binder lookup for the measurement manager. asInterface returns the local
 * implementation when the binder lives in this process and otherwise wraps the binder in
 * MeasurementManagerProxy. dispatchTransaction handles code 1 only.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzex;

public abstract class MeasurementManagerStub extends zzex implements MeasurementManager {
    public static MeasurementManager asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
        // For a binder in another process, queryLocalInterface gives no MeasurementManager, so the
        // instanceof test fails and a proxy is built around the raw binder.
        return queryLocalInterface instanceof MeasurementManager ? (MeasurementManager) queryLocalInterface : new MeasurementManagerProxy(iBinder);
    }

    protected MeasurementManagerStub() {
        super("com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    /**
     * Code 1 reads the AppMeasurementProxy binder that MeasurementManagerProxy writes; no proxy class
     * exists for it, so only a same-process one (or null) is handed on.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false without writing a reply.
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        setAppMeasurementProxy(binder == null ? null : (AppMeasurementProxy) binder.queryLocalInterface("com.google.android.gms.ads.measurement.IAppMeasurementProxy"));
        reply.writeNoException();
        return true;
    }
}
