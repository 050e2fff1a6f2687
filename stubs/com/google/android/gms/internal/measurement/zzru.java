// Stand-in for the Gservices value helpers of the measurement SDK (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class zzru {
    /** Strings read as true. */
    public static final Pattern zzbqo = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    /** Strings read as false. */
    public static final Pattern zzbqp = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    private static final AtomicBoolean invalidated = new AtomicBoolean();

    private zzru() {
    }

    /** Set when the config source changed and cached values must be read again. */
    public static AtomicBoolean zzti() {
        return invalidated;
    }
}
