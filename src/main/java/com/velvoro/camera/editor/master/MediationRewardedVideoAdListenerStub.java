/*
 * Turns incoming binder transactions into calls on the abstract listener methods that a subclass
 * implements. dispatchTransaction maps codes 1 to 12 to callbacks, unpacking the wrapper binder
 * and any int, zzawd or Bundle argument, then writes the reply header. asInterface goes the other
 * way, handing callers either the in-process object or a client proxy around a remote binder.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.internal.ads.zzex;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MediationRewardedVideoAdListenerStub extends zzex implements MediationRewardedVideoAdListener {
    public MediationRewardedVideoAdListenerStub() {
        // The descriptor must equal the one queried in asInterface, so an in-process lookup finds
        // this object.
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    public static MediationRewardedVideoAdListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        // A binder from this process that was registered under the same descriptor is returned
        // directly; any other binder is wrapped in a MediationRewardedVideoListenerClient that
        // sends calls across.
        return queryLocalInterface instanceof MediationRewardedVideoAdListener ? (MediationRewardedVideoAdListener) queryLocalInterface : new MediationRewardedVideoListenerClient(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Arguments are read in the order the sender wrote them; codes 2 and 9 both read a wrapper
        // and an int but reach different callbacks.
        switch (i) {
            case 1:
                onAdLoaded(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 2:
                onAdFailedToLoad(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 3:
                onAdOpened(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 4:
                onAdClosed(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 5:
                onAdStarted(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 6:
                onVideoCompleted(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 7:
                onRewardedVideoAdLoadedWith(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), zzey.zza(parcel, zzawd.CREATOR));
                break;
            case 8:
                onAdLeftApplication(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 9:
                onAdFailedWithCode(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 10:
                onVideoEnded(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 11:
                onAdRewarded(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 12:
                onAdMetadata(zzey.zza(parcel, Bundle.CREATOR));
                break;
            // Unknown codes return false and leave the reply untouched.
            default:
                return false;
        }
        // This is reached only when a callback returns normally, and it marks the reply as
        // carrying no exception.
        parcel2.writeNoException();
        return true;
    }
}
