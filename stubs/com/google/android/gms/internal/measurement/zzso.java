// Stand-in for the phenotype flag factory of the measurement SDK (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

public class zzso {
    final String prefix;

    public zzso(String prefix) {
        this.prefix = prefix;
    }
}
