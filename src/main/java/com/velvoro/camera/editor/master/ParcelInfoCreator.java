/*
 * Rebuilds a zzawd from a SafeParcel-encoded Parcel that holds a string under field id 2 and an
 * int under id 3. Other ids are skipped, and a repeated id keeps the last value read.
 */
package com.velvoro.camera.editor.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelInfoCreator implements Parcelable.Creator<zzawd> {
    @Override // android.os.Parcelable.Creator
    public final zzawd[] newArray(int i) {
        return new zzawd[i];
    }

    @Override // android.os.Parcelable.Creator
    public final zzawd createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        // This is the default when id 3 is absent. For example, a parcel with only id 3 set to 5
        // yields zzawd(null, 5).
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch ((char) readInt) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the loop stopped anywhere other than the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzawd(str, i);
    }
}
