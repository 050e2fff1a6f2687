/*
 * Lazily created process-wide holder of one mutable enabled flag, false until a caller sets it.
 * The volatile field plus double-checked locking creates at most one instance.
 */
package com.velvoro.camera.editor.master;

public class FlagHolder {
    private static volatile FlagHolder instance;
    public boolean enabled = false;

    private FlagHolder() {
    }

    public static FlagHolder getInstance() {
        if (instance == null) {
            synchronized (FlagHolder.class) {
                if (instance == null) {
                    instance = new FlagHolder();
                }
            }
        }
        return instance;
    }
}
