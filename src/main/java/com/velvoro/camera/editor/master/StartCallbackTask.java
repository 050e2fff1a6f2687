/*
 * Runnable that calls the connection's onStart when run, so the call can happen on a thread other
 * than the one that built it.
 */
package com.velvoro.camera.editor.master;

final class StartCallbackTask implements Runnable {

    private final ApiManager.ClientConnection callback;

    StartCallbackTask(ApiManager.ClientConnection callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onStart();
    }
}
