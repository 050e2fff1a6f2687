/*
 * Shared state for one clarity scan, used by the scan, cancel and busy runnables: the tracked
 * tasks, a running flag, a handler on a worker thread and the listener for the outcome.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageClarityCalcTask {
    final List<BaseTask> tasks = new CopyOnWriteArrayList<>();
    final AtomicBoolean running = new AtomicBoolean(false);
    final Handler handler;
    ImageClarityListener listener;

    //构造方法
    public ImageClarityCalcTask() {
        HandlerThread workThread = new HandlerThread("ImageClarityCalcTask Work Thread");
        workThread.start();
        this.handler = new Handler(workThread.getLooper());
    }

    void callBackOnComplete() {
        // compareAndSet makes completion fire at most once per run, and only if no error or busy
        // path has already cleared running. The listener is dropped only after onComplete
        // succeeds.
        if (running.compareAndSet(true, false) && listener != null) {
            try {
                listener.onComplete();
                listener = null;
            } catch (RemoteException e) {
                Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
            }
        }
    }
}
