package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzex;

public abstract class OmidServiceStub extends zzex implements OmidService {
    /**
     * A null binder gives null. A local OmidService is used directly, and any other binder is
     * wrapped in OmidServiceProxy.
     */
    public static OmidService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.omid.IOmid");
        return queryLocalInterface instanceof OmidService ? (OmidService) queryLocalInterface : new OmidServiceProxy(iBinder);
    }

    protected OmidServiceStub() {
        super("com.google.android.gms.ads.omid.IOmid");
    }
}
