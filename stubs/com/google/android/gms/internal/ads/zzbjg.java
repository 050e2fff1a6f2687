// Stand-in for the GASS signals request parcel of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.velvoro.camera.editor.master.GassRequestCreator;

public final class zzbjg extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbjg> CREATOR = new GassRequestCreator();

    private final int versionCode;
    private final String packageName;
    private final String signals;

    public zzbjg(int versionCode, String packageName, String signals) {
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.signals = signals;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeString(parcel, 2, packageName, false);
        SafeParcelWriter.writeString(parcel, 3, signals, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
