// Stand-in for the measurement initialization parameters parcel (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.velvoro.camera.editor.master.AppMetadataCreator;

public final class zzdy extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzdy> CREATOR = new AppMetadataCreator();

    public final long zzadt;
    public final long zzadu;
    public final boolean zzadv;
    public final String zzadw;
    public final String zzadx;
    public final String zzady;
    public final Bundle zzadz;

    public zzdy(long zzadt, long zzadu, boolean zzadv, String zzadw, String zzadx, String zzady, Bundle zzadz) {
        this.zzadt = zzadt;
        this.zzadu = zzadu;
        this.zzadv = zzadv;
        this.zzadw = zzadw;
        this.zzadx = zzadx;
        this.zzady = zzady;
        this.zzadz = zzadz;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, zzadt);
        SafeParcelWriter.writeLong(parcel, 2, zzadu);
        SafeParcelWriter.writeBoolean(parcel, 3, zzadv);
        SafeParcelWriter.writeString(parcel, 4, zzadw, false);
        SafeParcelWriter.writeString(parcel, 5, zzadx, false);
        SafeParcelWriter.writeString(parcel, 6, zzady, false);
        SafeParcelWriter.writeBundle(parcel, 7, zzadz, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
