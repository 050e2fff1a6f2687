/*
 * Holds one process-wide pool of two fixed threads, made by a NamedThreadFactory given
 * GAC_Executor, created at class initialization and shared by every getExecutor caller.
 */
package com.velvoro.camera.editor.master;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

public final class ClientExecutors {

    private static final ExecutorService executor =
            Executors.newFixedThreadPool(2, new NamedThreadFactory("GAC_Executor"));

    public static ExecutorService getExecutor() {
        return executor;
    }
}
