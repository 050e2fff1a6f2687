// Stand-in for the rewarded-ad load request parcel of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.velvoro.camera.editor.master.AdRequestParcelCreator;

public final class zzavh extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzavh> CREATOR = new AdRequestParcelCreator();

    public final zzwb zzdrb;
    public final String zzbqy;

    public zzavh(zzwb request, String adUnitId) {
        this.zzdrb = request;
        this.zzbqy = adUnitId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, zzdrb, flags, false);
        SafeParcelWriter.writeString(parcel, 3, zzbqy, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
