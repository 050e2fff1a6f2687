package com.velvoro.camera.editor.master;

/**
 * A load step run later by AdLoadRunnable on whatever its settings target holds then.
 */
public abstract class AdLoadTask {

    public static final class Settings {
        public Object target;
    }

    public final Settings settings = new Settings();

    public abstract void process(Object target);
}
