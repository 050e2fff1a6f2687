/*
 * Receiving side of BundleReceiver: subclasses implement onBundleReceived, and dispatchTransaction
 * decodes each incoming call into it.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.internal.measurement.zzs;

public abstract class BundleReceiverStub extends zzr implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled; any other code returns false without reading the parcel.
        if (code != 1) {
            return false;
        }
        // writeNoException is written only after the callback returns, so an exception thrown by
        // onBundleReceived skips it.
        onBundleReceived(zzs.zza(data, Bundle.CREATOR));
        reply.writeNoException();
        return true;
    }
}
