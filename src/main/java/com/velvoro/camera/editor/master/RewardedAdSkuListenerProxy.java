/*
 * Sends a reward item and its SKU to a remote listener over a binder. sendSkuInfo writes the
 * token, the item, then the SKU string, and submits them as transaction 1 through zza without
 * reading anything back, so the receiver must read the fields in that same order.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

/**
 * Client class used to send reward item information associated with a rewarded ad.
 */
public final class RewardedAdSkuListenerProxy extends zzew implements RewardedAdSkuListener {
    RewardedAdSkuListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedAdSkuListener");
    }

    @Override
    public final void sendSkuInfo(RewardItem2 rewardItem, String sku) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzey.zza(parcel, rewardItem);
        parcel.writeString(sku);

        zza(1, parcel);
    }
}
