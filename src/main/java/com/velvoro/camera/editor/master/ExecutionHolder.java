package com.velvoro.camera.editor.master;

public final class ExecutionHolder {

    /**
     * Mutable, unsynchronized slot; null until something assigns it.
     */
    public ClientTask<ApiDefinition.ClientBase, ?> execution;
}
