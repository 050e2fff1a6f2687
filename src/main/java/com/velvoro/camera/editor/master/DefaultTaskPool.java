package com.velvoro.camera.editor.master;

public final class DefaultTaskPool extends TaskPool {
    /**
     * The shared instance of {@link TaskPool}.
     */
    private static final TaskPool defaultPool = new TaskPool(5);

    public static TaskPool getDefault() {
        return defaultPool;
    }
}
