/*
 * Accepts only String values, which pass through unchanged; any other value, null included, yields
 * null without the logging the other typed flags do.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class StringPhenotypeFlag extends zzsi {
    public StringPhenotypeFlag(zzso zzso, String str, String str2) {
        super(zzso, str, str2, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }
}
