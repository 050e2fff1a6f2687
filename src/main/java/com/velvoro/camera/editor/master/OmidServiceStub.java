/*
 * Server stub and binder lookup for the OMID interface. asInterface returns a local OmidService
 * when the binder is in this process, an OmidServiceProxy otherwise, and null for a null binder.
 * dispatchTransaction decodes codes 2, 4, 5, 6, 7 and 9 into calls on the subclass's methods.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzex;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class OmidServiceStub extends zzex implements OmidService {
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

    /**
     * Reads each call under the code and in the order OmidServiceProxy writes it; replies follow
     * writeNoException.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Cases that return a result write their own reply and return at once, skipping the
            // shared writeNoException after the switch.
            case 2:
                boolean active = isActive(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                zzey.writeBoolean(reply, active);
                return true;
            case 4:
                finishSession(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                // Void cases break to the shared writeNoException after the switch.
                break;
            case 5:
                // The first binder read becomes objectWrapper and the second becomes otherWrapper.
                startSession(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            case 6:
                String version = getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            case 7:
                setView(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            case 9:
                IObjectWrapper session = createSession(data.readString(), IObjectWrapper.Stub.asInterface(data.readStrongBinder()),
                        data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                zzey.zza(reply, session);
                return true;
            // Any code other than the six handled above, including 1, 3 and 8, returns false.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
