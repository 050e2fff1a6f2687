// Stand-in for the PhenotypeFlag base of the measurement SDK (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzsi {
    /** Converted flag values by full flag name; cleared when the flag source changes. */
    static final Map<String, Object> cache = new ConcurrentHashMap<>();

    private final zzso factory;
    private final String name;
    private final Object defaultValue;

    protected zzsi(zzso factory, String name, Object defaultValue, Object unused) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** Converts a raw flag value to this flag's type, or null when it does not convert. */
    protected abstract Object zzs(Object raw);

    /** The full flag name used in lookups and logs. */
    public final String zztr() {
        String prefix = factory == null || factory.prefix == null ? "" : factory.prefix;
        return prefix.concat(name);
    }

    /** Drops every cached flag value. */
    public static void zztq() {
        cache.clear();
    }
}
