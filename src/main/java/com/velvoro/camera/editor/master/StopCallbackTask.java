/*
 * Runnable that calls the connection's onStop when run, so the call can happen on a thread other
 * than the one that built it.
 */
package com.velvoro.camera.editor.master;

final class StopCallbackTask implements Runnable {

    private final ApiManager.ClientConnection callback;

    StopCallbackTask(ApiManager.ClientConnection callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onStop();
    }
}
