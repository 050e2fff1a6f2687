/*
 * When run, disconnects the client of the connection held by its DisconnectCallback.
 */
package com.velvoro.camera.editor.master;

final class DisconnectTask implements Runnable {

    private final DisconnectCallback parent;

    DisconnectTask(DisconnectCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.callback.client.disconnect();
    }
}
