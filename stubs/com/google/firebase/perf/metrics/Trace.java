// Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf, not served): times the span
// between start() and stop() and logs it with its attributes.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startMillis < 0) {
            Log.w("FirebasePerformance", "Trace " + name + " stopped before it was started");
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startMillis;
        startMillis = -1;
        Log.i("FirebasePerformance", "Trace " + name + ": " + duration + " ms " + attributes);
    }
}
