/*
 * Listener that PendingResultManager.track attaches to each result; its onFinished removes that
 * result from the manager's pending set.
 */
package com.velvoro.camera.editor.master;


final class RemoveOnFinish implements ResultFinishedListener {

    private final PendingResultManager manager;

    RemoveOnFinish(PendingResultManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished(BasePendingResult<?> result) {
        manager.pendingResults.remove(result);
    }
}
