/*
 * Queued task that clears the host's stored JSON on the worker thread, in queue order.
 */
package com.velvoro.camera.editor.master;

public final class HostNotifyTask
        extends QueuedTask {
    public HostNotifyTask(JsonHost host) {
        super(host);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        host.setJson(null);
        return null;
    }
}
