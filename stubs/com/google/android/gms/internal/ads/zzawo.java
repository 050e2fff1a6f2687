// Stand-in for a mediation config parcel of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.velvoro.camera.editor.master.MediationConfigCreator;

import java.util.ArrayList;

public final class zzawo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzawo> CREATOR = new MediationConfigCreator();

    private final String field2;
    private final String field3;
    private final boolean field4;
    private final boolean field5;
    private final ArrayList<String> field6;
    private final boolean field7;
    private final boolean field8;
    private final ArrayList<String> field9;

    public zzawo(String field2, String field3, boolean field4, boolean field5, ArrayList<String> field6,
            boolean field7, boolean field8, ArrayList<String> field9) {
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, field2, false);
        SafeParcelWriter.writeString(parcel, 3, field3, false);
        SafeParcelWriter.writeBoolean(parcel, 4, field4);
        SafeParcelWriter.writeBoolean(parcel, 5, field5);
        SafeParcelWriter.writeStringList(parcel, 6, field6, false);
        SafeParcelWriter.writeBoolean(parcel, 7, field7);
        SafeParcelWriter.writeBoolean(parcel, 8, field8);
        SafeParcelWriter.writeStringList(parcel, 9, field9, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
