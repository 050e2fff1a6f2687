/*
 * Holds one hash-grouping run: a dedicated HandlerThread whose handler runs the coordination steps
 * in order, the workers started for the run, the listener and a running flag.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PHashBatchTask {

    final Handler handler;
    IImagePHashCalcListener callback;

    /**
     * Iterators work on a snapshot, so adds during a cancel loop never throw
     * ConcurrentModificationException.
     */
    final List<PHashTask> tasks = new CopyOnWriteArrayList<>();
    final AtomicBoolean running = new AtomicBoolean(false);

    public PHashBatchTask() {
        final HandlerThread workThread = new HandlerThread("ImagePHashCalcTask Work Thread");
        workThread.start();
        handler = new Handler(workThread.getLooper());
    }
}
