/*
 * Reads a reward item's type and amount from a remote object over a binder. Each getter sends a
 * request from obtainAndWriteInterfaceToken under its own code, 1 for type and 2 for amount. It
 * then reads one value from the reply and recycles the reply.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzew;

/**
 * Client class used to access reward item information associated with a rewarded ad.
 */
public final class RewardItemProxy extends zzew implements RewardItem2 {
    RewardItemProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }

    @Override
    public final String getType() {
        Parcel parcel = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String readString = parcel.readString();
        parcel.recycle();
        return readString;
    }

    @Override
    public final int getAmount() {
        Parcel parcel = transactAndReadException(2, obtainAndWriteInterfaceToken());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}
