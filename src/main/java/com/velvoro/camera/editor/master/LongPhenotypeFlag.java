/*
 * Converts a raw flag value to Long. Longs pass through and Strings are parsed; any other type, an
 * Integer included, is logged with the flag name and returned as null.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class LongPhenotypeFlag extends zzsi {
    public LongPhenotypeFlag(zzso zzso, String str, Long l) {
        super(zzso, str, l, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (!(obj instanceof Long)) {
            if (obj instanceof String) {
                try {
                    // parseLong accepts an optional sign and digits only, so "42" gives 42 and
                    // "42L" fails into the log.
                    return Long.valueOf(Long.parseLong((String) obj));
                } catch (NumberFormatException unused) {
                }
            }
            String zztr = super.zztr();
            String valueOf = String.valueOf(obj);
            // Capacity 25: 23 for the prefix plus 2 for the colon and space.
            StringBuilder stringBuilder = new StringBuilder(((25 + String.valueOf(zztr).length()) + String.valueOf(valueOf).length()));
            stringBuilder.append("Invalid long value for ");
            stringBuilder.append(zztr);
            stringBuilder.append(": ");
            stringBuilder.append(valueOf);
            Log.e("PhenotypeFlag", stringBuilder.toString());
            return null;
        }
        return (Long) obj;
    }
}
