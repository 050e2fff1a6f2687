// Stand-in for the AdMob SDK's background executor (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class zzayf {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private zzayf() {
    }

    /** Runs the task on a background thread. */
    public static Future<?> zzc(Runnable task) {
        return executor.submit(task);
    }
}
