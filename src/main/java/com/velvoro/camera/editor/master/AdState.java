package com.velvoro.camera.editor.master;

/**
 * The states of an ad request task.
 */
public final class AdState {
    public static final int IDLE = 0;
    public static final int STARTED = 1;
    public static final int CANCELLED = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    private AdState() {
    }
}
