/*
 * Asks a remote rewarded video ad creator to build an ad and returns the binder it sends back.
 * createRewardedVideoAd writes the token, the context wrapper, the request and a fixed integer,
 * then sends transaction 1. It reads one strong binder from the reply and recycles the reply.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzwb;

/**
 * Client class used to create rewarded video ads.
 */
public final class RewardedVideoAdCreatorProxy extends zzew implements RewardedVideoAdCreator {
    RewardedVideoAdCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
    }

    @Override
    public final IBinder createRewardedVideoAd(IObjectWrapper context, zzwb request) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, context);
        zzey.zza(parcel, request);
        parcel.writeInt(14300000);
        Parcel parcel1 = transactAndReadException(1, parcel);
        IBinder binder = parcel1.readStrongBinder();
        // The binder is read before recycling, since a recycled parcel must not be read; it is
        // null if the remote side wrote none.
        parcel1.recycle();
        return binder;
    }
}
