// Stand-in for the experiment protos of the measurement SDK (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

public final class zzfe {
    public static final class zzb {
        /** Experiment kinds. */
        public enum zzb_2 {
        }
    }
}
