package com.velvoro.camera.editor.master;

public final class HostNotifyTask
        extends QueuedTask {
    public HostNotifyTask(JsonHost paramJsonHost) {
        super(paramJsonHost);
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        host.setJson(null);
        return null;
    }
}
