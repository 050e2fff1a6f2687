/*
 * When the client reports ready, posts a DisconnectTask to the owning manager's handler, so the
 * disconnect runs on that handler's thread instead of the caller's.
 */
package com.velvoro.camera.editor.master;

final class DisconnectCallback implements BaseClient.ReadyCallback {

    final ApiManager.ClientConnection callback;

    DisconnectCallback(ApiManager.ClientConnection callback) {
        this.callback = callback;
    }

    @Override
    public final void onReady() {
        callback.owner.handler.post(new DisconnectTask(this));
    }
}
