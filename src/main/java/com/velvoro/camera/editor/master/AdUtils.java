package com.velvoro.camera.editor.master;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Futures of the ad code (one that is already done with a value) and the copy of a request value.
 */
public final class AdUtils {
    private AdUtils() {
    }

    /** The value to put into a rebuilt request; the values used are immutable, so itself. */
    public static <T> T copy(T value) {
        return value;
    }

    public static <T> ListenableFuture<T> immediateValue(final T value) {
        return new ListenableFuture<T>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public T get() {
                return value;
            }

            @Override
            public T get(long timeout, TimeUnit unit) {
                return value;
            }
        };
    }
}
