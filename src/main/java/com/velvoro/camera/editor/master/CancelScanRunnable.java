/*
 * Stops a scan's outstanding work: it clears everything queued on the task's handler, then cancels
 * and drops every tracked clarity task, logging any failure to cancel instead of passing it on.
 */
package com.velvoro.camera.editor.master;

final class CancelScanRunnable implements Runnable {
    final ImageClarityCalcTask task;

    CancelScanRunnable(ImageClarityCalcTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // A null token removes all pending callbacks and messages, including cached-result
        // deliveries that were already posted.
        task.handler.removeCallbacksAndMessages(null);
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
        task.tasks.clear();
        Logger2.info("ImageClarityCalcTask", "cancel scan");
    }
}
