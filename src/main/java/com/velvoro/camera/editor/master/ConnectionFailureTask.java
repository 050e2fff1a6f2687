/*
 * Captures a connection and a ConnectionResult so that the connection's onConnectionFailed runs on
 * whatever thread later runs this Runnable, not on the thread that built it.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailureTask implements Runnable {

    private final ApiManager.ClientConnection callback;
    private final ConnectionResult result;

    ConnectionFailureTask(ApiManager.ClientConnection callback, ConnectionResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onConnectionFailed(result);
    }
}
