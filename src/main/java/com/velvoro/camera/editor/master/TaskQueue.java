/*
 * Runs queued tasks strictly one after another: enqueue starts a task only when none is running,
 * and each task's completion callback starts the next.
 */
package com.velvoro.camera.editor.master;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue
        implements QueuedTask.CompletionListener {
    private final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    private QueuedTask current = null;
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * One worker thread with a one-second keep-alive.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue);

    public final void enqueue(QueuedTask task) {
        // Set before queueing so the task can signal completion back to this queue.
        task.listener = this;
        pending.add(task);
        if (current == null) {
            startNext();
        }
    }

    @Override
    public final void onFinished() {
        // Clearing current first lets startNext leave it null when the deque is empty, so the next
        // enqueue starts right away.
        current = null;
        startNext();
    }

    private void startNext() {
        current = pending.poll();
        if (current != null) {
            current.executeOn(executor);
        }
    }
}
