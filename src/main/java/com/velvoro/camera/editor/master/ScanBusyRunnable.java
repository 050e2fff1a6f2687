/*
 * Aborts a scan that is already running and tells its listener, with error code 2, that a scan is
 * running. If running is already false it does nothing.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

final class ScanBusyRunnable implements Runnable {
    final ImageClarityCalcTask task;

    ScanBusyRunnable(ImageClarityCalcTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.running.compareAndSet(true, false)) {
            for (BaseTask baseTask : task.tasks) {
                if (baseTask == null) {
                    continue;
                }
                try {
                    baseTask.cancel(true);
                } catch (Exception e) {
                    Logger2.error("ImageClarityCalcTask", "callBackOnFailed:" + e.getMessage());
                }
            }
            // Clearing after cancelling drops the task references, so a later run starts with an
            // empty list.
            task.tasks.clear();
            if (task.listener != null) {
                try {
                    task.listener.onError(2, "Scan is Running");
                    task.listener = null;
                } catch (RemoteException e) {
                    Logger2.error("ImageClarityCalcTask", "exception:" + e.getMessage());
                }
            }
        }
    }
}
