/*
 * Turns each connection-state change into a message on the owner's handler, with what 1 and the
 * boxed boolean as obj, so the change is handled on that handler's thread.
 */
package com.velvoro.camera.editor.master;

final class ConnectionStateNotifier implements StateMonitor.Listener {

    private final ApiManager owner;

    ConnectionStateNotifier(ApiManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionChanged(boolean connectedOrConnecting) {
        owner.handler.sendMessage(owner.handler.obtainMessage(1, connectedOrConnecting));
    }
}
