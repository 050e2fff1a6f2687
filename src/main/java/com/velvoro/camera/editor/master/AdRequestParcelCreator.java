/*
 * Rebuilds a zzavh from a safe-parcel stream. createFromParcel reads the object header to learn
 * where the object ends, then walks field headers up to that position. It keeps field 2 as a zzwb
 * and field 3 as a string, skips any other id, and passes both to the zzavh constructor, with
 * absent fields left null.
 */
package com.velvoro.camera.editor.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzavh;
import com.google.android.gms.internal.ads.zzwb;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link zzavh} instances from parcels.
 */
public final class AdRequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzavh[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzwb adRequest = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readInt) {
                case 2:
                    adRequest = SafeParcelReader.createParcelable(parcel, readInt, zzwb.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end, so a short or overrun field
        // throws instead of yielding a half-read object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzavh(adRequest, str);
    }
}
