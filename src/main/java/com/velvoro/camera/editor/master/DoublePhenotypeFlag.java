/*
 * Converts a raw flag value to Double. Doubles pass through, Floats are widened and Strings are
 * parsed; any other value, or a string that fails to parse, is logged with the flag name and
 * returned as null.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class DoublePhenotypeFlag extends zzsi {
    public DoublePhenotypeFlag(zzso zzso, String str, Double d) {
        super(zzso, str, d, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (!(obj instanceof Double)) {
            if (obj instanceof Float) {
                // Widening keeps the float's binary value, so 0.1f becomes about 0.10000000149,
                // not 0.1.
                return Double.valueOf(((Float) obj).doubleValue());
            }
            if (obj instanceof String) {
                try {
                    // parseDouble trims surrounding whitespace and accepts forms such as "1e3",
                    // which gives 1000.0; a failure falls through to the log below.
                    return Double.valueOf(Double.parseDouble((String) obj));
                } catch (NumberFormatException unused) {
                }
            }
            String zztr = super.zztr();
            String valueOf = String.valueOf(obj);
            // Capacity 27: 25 for the prefix plus 2 for the colon and space.
            StringBuilder stringBuilder = new StringBuilder(((27 + String.valueOf(zztr).length()) + String.valueOf(valueOf).length()));
            stringBuilder.append("Invalid double value for ");
            stringBuilder.append(zztr);
            stringBuilder.append(": ");
            stringBuilder.append(valueOf);
            Log.e("PhenotypeFlag", stringBuilder.toString());
            return null;
        }
        return (Double) obj;
    }
}
