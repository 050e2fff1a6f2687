package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzex;

public abstract class MeasurementManagerStub extends zzex implements MeasurementManager {
    /**
     * Returns null for a null binder. A same-process MeasurementManager is returned as is. Any
     * other binder is wrapped in a MeasurementManagerProxy.
     */
    public static MeasurementManager asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
        return queryLocalInterface instanceof MeasurementManager ? (MeasurementManager) queryLocalInterface : new MeasurementManagerProxy(iBinder);
    }

    protected MeasurementManagerStub() {
        super("com.google.android.gms.ads.measurement.IMeasurementManager");
    }
}
