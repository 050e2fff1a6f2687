// Stand-in for the reward item parcel of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.velvoro.camera.editor.master.ParcelInfoCreator;

public final class zzawd extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzawd> CREATOR = new ParcelInfoCreator();

    public final String type;
    public final int amount;

    public zzawd(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, type, false);
        SafeParcelWriter.writeInt(parcel, 3, amount);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
