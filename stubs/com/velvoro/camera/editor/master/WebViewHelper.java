// Stand-in for the AdMob SDK's web view thread helper: runs web view work, on the main thread where needed.
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class WebViewHelper {
    private WebViewHelper() {
    }

    /** Runs the task on the calling thread and returns its value; a checked failure is rethrown unchecked. */
    public static <T> T call(Callable<T> task) {
        try {
            return task.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the task on the main thread and waits for its value. */
    public static <T> T callOnUiThread(Context context, Callable<T> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return call(task);
        }
        FutureTask<T> future = new FutureTask<>(task);
        new Handler(Looper.getMainLooper()).post(future);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
