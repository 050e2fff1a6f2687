/*
 * Converts a raw flag value to Boolean. A Boolean passes through, and a String becomes true or
 * false when it matches one of two zzru patterns. Anything else is logged under the PhenotypeFlag
 * tag with the name from zztr and returned as null.
 */
package com.velvoro.camera.editor.master;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzru;
import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class BooleanPhenotypeFlag extends zzsi {
    public BooleanPhenotypeFlag(zzso zzso, String str, Boolean bool) {
        super(zzso, str, bool, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (!(obj instanceof Boolean)) {
            if (obj instanceof String) {
                // The first pattern is tried first, so a string that matches both yields true;
                // matches() requires the whole string to fit the pattern.
                if (zzru.zzbqo.matcher((String) obj).matches()) {
                    return Boolean.valueOf(true);
                }
                if (zzru.zzbqp.matcher((String) obj).matches()) {
                    return Boolean.valueOf(false);
                }
            }
            String zztr = super.zztr();
            String valueOf = String.valueOf(obj);
            // Capacity 28 is the length of the fixed text: 26 for the prefix plus 2 for the colon
            // and space. A null input prints as null.
            StringBuilder stringBuilder = new StringBuilder(((28 + String.valueOf(zztr).length()) + String.valueOf(valueOf).length()));
            stringBuilder.append("Invalid boolean value for ");
            stringBuilder.append(zztr);
            stringBuilder.append(": ");
            stringBuilder.append(valueOf);
            Log.e("PhenotypeFlag", stringBuilder.toString());
            return null;
        }
        return (Boolean) obj;
    }
}
