// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served): traces are
// timed locally and logged, nothing is sent.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return instance;
    }

    /** A new, not yet started trace with the given name. */
    public static Trace newTrace(String name) {
        return new Trace(name);
    }
}
