/*
 * Rebuilds a zzbji from a safe-parcel by reading tagged fields up to the end position. Field 1 is
 * read as an int and field 2 as a byte array; fields that are not present keep zero or null.
 */
package com.velvoro.camera.editor.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbji;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GassResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzbji[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bArr = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each header int choose the field; any other id is skipped.
            switch (65535 & readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    bArr = SafeParcelReader.createByteArray(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the end position recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbji(i, bArr);
    }
}
