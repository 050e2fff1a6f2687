package com.velvoro.camera.editor.master;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad-library tasks so that a failure in one is logged and goes no further.
 */
public final class AdUtils2 {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AdUtils2() {
    }

    /** Runs the task now, on this thread. */
    public static void runSafely(Runnable task, String tag) {
        try {
            task.run();
        } catch (Throwable t) {
            AdLog2.error(tag, "task failed: " + t);
        }
    }

    /** Runs the task on the ad worker thread. */
    public static void runOn(final Runnable task, final String tag) {
        AppGlobals2.getInstance().handler.post(() -> runSafely(task, tag));
    }

    /** Runs the task on a background executor, off the main thread. */
    public static void execute(final Runnable task, final String tag) {
        executor.execute(() -> runSafely(task, tag));
    }
}
