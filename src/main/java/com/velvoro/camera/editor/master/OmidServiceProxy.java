/*
 * Client proxy for the OMID binder. Each method writes the interface token and its arguments into
 * a parcel in declaration order and sends it under a fixed code (2, 4, 5, 6, 7 or 9) that
 * OmidServiceStub switches on. Methods that return a value read it from the reply parcel and
 * recycle that parcel before returning. Void methods go through zza and read nothing back.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class OmidServiceProxy extends zzew implements OmidService {
    OmidServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.omid.IOmid");
    }

    @Override
    public final boolean isActive(IObjectWrapper objectWrapper) {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        // Sent as code 2; the reply carries a single boolean, decoded by zzey.zza.
        Parcel transactAndReadException = transactAndReadException(2, obtainAndWriteInterfaceToken);
        boolean zza = zzey.zza(transactAndReadException);
        transactAndReadException.recycle();
        return zza;
    }

    @Override
    public final void finishSession(IObjectWrapper objectWrapper) throws RemoteException {
        // Sent as code 4 with one wrapper; no result is read.
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zza(4, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void startSession(IObjectWrapper objectWrapper, IObjectWrapper otherWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // objectWrapper must be written before otherWrapper, because the stub reads the two
        // binders in that order.
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzey.zza(obtainAndWriteInterfaceToken, otherWrapper);
        zza(5, obtainAndWriteInterfaceToken);
    }


    @Override
    public final String getVersion() {
        // Only the token is sent; the reply is a single string.
        Parcel transactAndReadException = transactAndReadException(6, obtainAndWriteInterfaceToken());
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    @Override
    public final void setView(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zza(7, obtainAndWriteInterfaceToken);
    }

	@Override
	public final IObjectWrapper createSession(String omidJsSessionService, IObjectWrapper objectWrapper, String omidPartnerPackageUrl, String omidPartnerVersion, String verificationParameter, String customReferenceData) {
		Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
		// The first string goes before the wrapper and the other four strings follow it, the same
		// sequence the stub reads.
		obtainAndWriteInterfaceToken.writeString(omidJsSessionService);
		zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
		obtainAndWriteInterfaceToken.writeString(omidPartnerPackageUrl);
		obtainAndWriteInterfaceToken.writeString(omidPartnerVersion);
		obtainAndWriteInterfaceToken.writeString(verificationParameter);
		obtainAndWriteInterfaceToken.writeString(customReferenceData);

		Parcel transactAndReadException = transactAndReadException(9, obtainAndWriteInterfaceToken);
		// The reply carries the session as a strong binder, which is wrapped back into an
		// IObjectWrapper.
		IObjectWrapper session = IObjectWrapper.Stub.asInterface(transactAndReadException.readStrongBinder());
		transactAndReadException.recycle();
		return session;
	}

}
