/*
 * Rebuilds a zzbjg from a safe-parcel. After validating the header, it reads tagged fields up to
 * the object's end position, mapping field 1 to an int and fields 2 and 3 to strings.
 */
package com.velvoro.camera.editor.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GassRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzbjg[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, null strings and zero, when passed to
        // the constructor.
        String str = null;
        int i = 0;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Masking keeps the low 16 bits as the field id, so a header of 0x00040002 selects
            // case 2.
            switch (65535 & readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped, so parcels carrying extra fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbjg(i, str, str2);
    }
}
