// Stand-in for the AdMob SDK's future logger: reports a background task that failed.
package com.velvoro.camera.editor.master;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class FutureLogger {
    private FutureLogger() {
    }

    /** Logs the task's failure once the future completes. */
    public static void logFuture(final ListenableFuture<?> future, final String taskName) {
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    future.get();
                } catch (ExecutionException e) {
                    LogBase.error(taskName, e.getCause());
                } catch (CancellationException | InterruptedException e) {
                    LogBase.error(taskName, e);
                }
            }
        }, Runnable::run);
    }
}
