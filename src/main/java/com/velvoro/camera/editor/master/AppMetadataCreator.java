/*
 * Rebuilds a zzdy from a safe-parcel payload. It reads tagged fields up to the object's end, keeps
 * defaults for any that are absent, and passes the seven values to the zzdy constructor. newArray
 * supplies zzdy arrays when Parcel reads an array of them.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppMetadataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzdy[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends; the loop
        // below stops at that position.
        int a = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields the sender left out: 0 for the longs, null for the strings and
        // bundle, false for the flag.
        long j = 0;
        long j2 = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        Bundle bundle = null;
        boolean z = false;
        // Fields may arrive in any order, since each header's id picks the slot; a repeated id
        // overwrites the earlier value.
        while (parcel.dataPosition() < a) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & readInt) {
                case 1:
                    j = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 2:
                    j2 = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 3:
                    z = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so a payload with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading did not land exactly on the end position.
        SafeParcelReader.ensureAtEnd(parcel, a);
        // Arguments follow field-id order, 1 through 7.
        return new zzdy(j, j2, z, str, str2, str3, bundle);
    }
}
