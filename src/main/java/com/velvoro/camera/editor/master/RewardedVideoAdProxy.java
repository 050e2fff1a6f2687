/*
 * Forwards each RewardedVideoAd2 call to a remote rewarded video ad over a binder. Every method
 * starts a request from obtainAndWriteInterfaceToken, appends its arguments, and sends it under a
 * fixed code that must match the remote side's numbering. Calls with no result go through zza.
 * isLoaded, getMediationAdapterClassName and getAdMetadata instead use transactAndReadException,
 * read one value from the reply, and then recycle it.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzavh;
import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client class that communicates with a rewarded video ad service.
 */
public final class RewardedVideoAdProxy extends zzew implements RewardedVideoAd2 {
    RewardedVideoAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAd");
    }

    @Override
    public final void loadAd(zzavh adRequestParcel) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, adRequestParcel);
        // Each action and setter ends in zza with its own code, so changing a code would invoke a
        // different remote method.
        zza(1, parcel);
    }

    @Override
    public final void show() throws RemoteException {
        zza(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setRewardedVideoAdListener(RewardedVideoAdListenerHolder rewardedVideoAdListener) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, rewardedVideoAdListener);
        zza(3, parcel);
    }

    @Override
    public final boolean isLoaded() {
        Parcel parcel = transactAndReadException(5, obtainAndWriteInterfaceToken());
        // The boolean is taken from the reply before it is recycled, because a recycled parcel
        // must not be read again.
        boolean zza = zzey.zza(parcel);
        parcel.recycle();
        return zza;
    }

    @Override
    public final void pause() throws RemoteException {
        zza(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void resume() throws RemoteException {
        zza(7, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void destroy() throws RemoteException {
        zza(8, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void initialize(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(9, parcel);
    }

    @Override
    public final void pause(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(10, parcel);
    }

    @Override
    public final void resume(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(11, parcel);
    }

    @Override
    public final String getMediationAdapterClassName() {
        Parcel parcel = transactAndReadException(12, obtainAndWriteInterfaceToken());
        // readString yields null when the remote side wrote a null string.
        String readString = parcel.readString();
        parcel.recycle();
        return readString;
    }

    @Override
    public final void setUserId(String userId) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // writeString accepts null, so a null id is sent as null rather than failing here.
        parcel.writeString(userId);
        zza(13, parcel);
    }

    @Override
    public final void setAdMetadataListener(AdMetadataHolder adMetadataListener) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, adMetadataListener);
        zza(14, parcel);
    }

    @Override
    public final Bundle getAdMetadata() {
        Parcel parcel = transactAndReadException(15, obtainAndWriteInterfaceToken());
        // The Bundle is unparcelled with Bundle.CREATOR before the reply is recycled.
        Bundle bundle = zzey.zza(parcel, Bundle.CREATOR);
        parcel.recycle();
        return bundle;
    }

    @Override
    public final void setSkuListener(RewardedAdSkuListener skuListener) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, skuListener);
        zza(16, parcel);
    }

    @Override
    public final void setAppPackageName(String appPackageName) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(appPackageName);
        zza(17, parcel);
    }

    @Override
    public final void setContext(IObjectWrapper context) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, context);
        zza(18, parcel);
    }

    @Override
    public final void setCustomData(String customData) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(customData);
        zza(19, parcel);
    }

    @Override
    public final void setImmersiveMode(boolean immersive) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.writeBoolean(parcel, immersive);
        // The code jumps from 19 to 34, and it must match what the remote side dispatches on
        // rather than the next free number.
        zza(34, parcel);
    }
}
