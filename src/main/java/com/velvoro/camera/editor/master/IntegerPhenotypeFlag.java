/*
 * Converts a raw flag value to Integer. Integers pass through, Longs are narrowed and Strings are
 * parsed; any other value, or a string that fails to parse, is logged with the flag name and
 * returned as null.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class IntegerPhenotypeFlag extends zzsi {
    public IntegerPhenotypeFlag(zzso zzso, String str, Integer num) {
        super(zzso, str, num, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (!(obj instanceof Integer)) {
            if (obj instanceof Long) {
                // intValue keeps only the low 32 bits, so 4294967297L becomes 1 rather than
                // failing.
                return Integer.valueOf(((Long) obj).intValue());
            }
            if (obj instanceof String) {
                try {
                    // parseInt does not trim, so " 5" or "5.0" fails and is logged, while "-12"
                    // gives -12.
                    return Integer.valueOf(Integer.parseInt((String) obj));
                } catch (NumberFormatException unused) {
                }
            }
            String zztr = super.zztr();
            String valueOf = String.valueOf(obj);
            // Capacity 24: 22 for the prefix plus 2 for the colon and space.
            StringBuilder stringBuilder = new StringBuilder(((24 + String.valueOf(zztr).length()) + String.valueOf(valueOf).length()));
            stringBuilder.append("Invalid int value for ");
            stringBuilder.append(zztr);
            stringBuilder.append(": ");
            stringBuilder.append(valueOf);
            Log.e("PhenotypeFlag", stringBuilder.toString());
            return null;
        }
        return (Integer) obj;
    }
}
