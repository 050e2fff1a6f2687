/*
 * Wraps an IBinder together with a fixed interface descriptor and implements each listener
 * callback the same way. Every method takes a Parcel from the inherited
 * obtainAndWriteInterfaceToken, writes its arguments in a fixed order through zzey.zza or
 * writeInt, and passes the parcel with a numeric code to the inherited zza. The codes run from 1
 * to 12 in the order the methods are declared. Each code is the only thing that tells one callback
 * from another, so renumbering a method or changing the order of its writes breaks the pairing
 * with whatever reads the parcel.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class MediationRewardedVideoListenerClient extends zzew implements MediationRewardedVideoAdListener {
    MediationRewardedVideoListenerClient(IBinder iBinder) {
        // Package-private, so only code in this package can wrap a binder. The descriptor string
        // is passed to zzew unchanged.
        super(iBinder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    /**
     * Each callback declares RemoteException and lets it reach the caller; none of them catches
     * it.
     */
    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdLoaded(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(1, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdFailedToLoad(IObjectWrapper objectWrapper, int i) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        // The int is written after the wrapper, so the reader must take the wrapper first;
        // swapping the two writes changes the layout.
        parcel.writeInt(i);
        zza(2, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdOpened(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(3, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdClosed(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(4, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdStarted(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(5, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onVideoCompleted(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(6, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onRewardedVideoAdLoadedWith(IObjectWrapper objectWrapper, zzawd rewardItem) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        // This is the only callback that writes two objects: the wrapper first, then the reward
        // item.
        zzey.zza(parcel, rewardItem);
        zza(7, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdLeftApplication(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(8, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdFailedWithCode(IObjectWrapper objectWrapper, int i) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        // Same layout as onAdFailedToLoad, a wrapper and then an int, but sent under code 9
        // instead of 2, so only the code separates the two.
        parcel.writeInt(i);
        zza(9, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onVideoEnded(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(10, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdRewarded(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, objectWrapper);
        zza(11, parcel);
    }

    @Override // com.velvoro.camera.editor.master.MediationRewardedVideoAdListener
    public final void onAdMetadata(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Only this callback sends a Bundle rather than an IObjectWrapper.
        zzey.zza(parcel, bundle);
        zza(12, parcel);
    }
}
