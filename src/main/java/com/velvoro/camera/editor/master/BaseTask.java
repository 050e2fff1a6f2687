/*
 * Posts onStart to the handler, then wraps doInBackground in a FutureTask on the executor and
 * posts its result or exception back through the same handler. Every callback goes through post,
 * which checks the cancelled flag when the callback runs, not when it is queued. A cancel
 * therefore also drops messages that are already queued.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * One unit of photo work: doInBackground runs on the given executor, and onStart, onSuccess and
 * onError reach the callback through the given handler. A cancelled task reports nothing more.
 */
public abstract class BaseTask {
    /** Error code sent when doInBackground throws. */
    public static final int ERROR_TASK_FAILED = 3;

    private final Handler handler;
    private final TaskCallback callback;
    /**
     * volatile because cancel sets it while the handler's thread reads it.
     */
    private volatile boolean cancelled;
    private FutureTask<Void> future;

    public BaseTask(Handler handler, TaskCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public abstract Object doInBackground(Object[] args);

    public final void executeOnExecutor(Executor executor, final ImageInfo... args) {
        post(new Runnable() {
            @Override
            public void run() {
                // Queued before the work is submitted, so on the same handler it runs before
                // onSuccess or onError.
                callback.onStart();
            }
        });
        future = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = doInBackground(args);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception from doInBackground becomes onError with ERROR_TASK_FAILED and
                    // the exception itself.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ERROR_TASK_FAILED, e);
                        }
                    });
                }
            }
        }, null);
        executor.execute(future);
    }

    public final boolean isRunning() {
        // True until cancel is called, whether or not the work has finished.
        return !cancelled;
    }

    public final boolean cancel(boolean mayInterrupt) {
        // The flag is set first, so queued callbacks are dropped even when future.cancel returns
        // false. That happens when cancel runs before executeOnExecutor (future still null) or
        // after the work completed.
        cancelled = true;
        return future != null && future.cancel(mayInterrupt);
    }

    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked at run time, so a cancel between posting and running still stops the
                // callback.
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }

    public interface TaskCallback {
        void onStart();

        void onSuccess(Object result);

        void onProgress(Object progress);

        void onError(int errorCode, Exception e);
    }
}
