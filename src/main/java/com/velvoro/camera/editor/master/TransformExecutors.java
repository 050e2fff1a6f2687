/*
 * Holds one shared ThreadPoolExecutor for transforms, whose idle threads end after 60 seconds.
 * With a core size of 0 and an unbounded queue, each task is queued and a worker is started only
 * when none exists, so at most one thread runs at a time.
 */
package com.velvoro.camera.editor.master;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

/**
 * Thread pool used to run result transforms.
 */
public final class TransformExecutors {

    private static final ExecutorService executor = new ThreadPoolExecutor(0, 4, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("GAC_Transform"));

    public static ExecutorService getExecutor() {
        return executor;
    }
}
