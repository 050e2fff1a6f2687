/*
 * Rebuilds a zzawo from a SafeParcel-encoded Parcel. validateObjectHeader yields the end position,
 * the loop reads one field header at a time and picks a reader by field id, and ensureAtEnd checks
 * that reading stopped exactly there. Fields may arrive in any order, and an id that never appears
 * keeps its default of null or false.
 */
package com.velvoro.camera.editor.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzawo;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MediationConfigCreator implements Parcelable.Creator<zzawo> {
    @Override // android.os.Parcelable.Creator
    public final zzawo[] newArray(int i) {
        // Returns an array of the requested size with every slot null.
        return new zzawo[i];
    }

    @Override // android.os.Parcelable.Creator
    public final zzawo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        ArrayList<String> arrayList = null;
        ArrayList<String> arrayList2 = null;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag7 = false;
        boolean flag8 = false;
        while (parcel.dataPosition() < end) {
            // Each reader below takes this header to find its field's length, so each case
            // consumes exactly one field before the loop test runs again.
            int readInt = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch ((char) readInt) {
                case 2:
                    // A repeated id overwrites the earlier value, so the last one read wins.
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    flag4 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    flag5 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    arrayList = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 7:
                    flag7 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    flag8 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    arrayList2 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                default:
                    // Unknown ids are stepped over rather than rejected, so a parcel that carries
                    // extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor arguments follow field ids 2 through 9 in order: two strings, two
        // booleans, a list, two booleans and a list.
        return new zzawo(str, str2, flag4, flag5, arrayList, flag7, flag8, arrayList2);
    }
}
