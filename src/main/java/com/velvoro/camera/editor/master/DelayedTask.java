/*
 * Posts a runnable to an Android Handler inside a wrapper that first checks the cancelled flag and
 * the current task. This lets cancel stop both a pending post and a wrapper that is already
 * running its check. When repeating is set, the wrapper reposts itself every intervalMs.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;

public final class DelayedTask {
    Handler handler;
    Runnable task;
    boolean cancelled;
    private long initialDelay;
    long intervalMs;
    boolean repeating;

    public final void postNow(Runnable r) {
        // new Handler() binds to the calling thread's Looper, so postNow and postDelayed must run
        // on a thread with a Looper, and the runnable then runs on that thread.
        schedule(0, new Handler(), r);
    }

    public final void postDelayed(Runnable r, long delay) {
        schedule(delay, new Handler(), r);
    }

    public final void schedule(long delay, Handler handler, final Runnable runnable) {
        // Each schedule call resets interval, repeat and cancel state and replaces task with a new
        // wrapper.
        this.intervalMs = 0;
        this.initialDelay = delay;
        this.repeating = false;
        this.handler = handler;
        this.cancelled = false;

        final DelayedTask self = this;
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                if (cancelled || self.task == null) {
                    return;
                }
                runnable.run();
                if (repeating) {
                    self.handler.postDelayed(self.task, intervalMs);
                }
            }
        };
        this.task = wrapper;
        this.handler.postDelayed(wrapper, delay);
    }

    public final void cancel() {
        this.cancelled = true;
        if (this.handler != null) {
            this.handler.removeCallbacks(this.task);
        }
        // Clearing task makes any wrapper that runs after this return early, alongside the
        // cancelled flag.
        this.task = null;
    }
}
