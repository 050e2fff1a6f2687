package com.velvoro.camera.editor.master;

/**
 * One entry of an editor menu (tab bar, tool lists, makeup looks): its key, icon and label, and
 * whether it starts selected.
 */
public final class MakeUpCategory {
    public final String key;
    public final int imageResId;
    public final int textResId;
    public boolean selected;

    public MakeUpCategory(String key, int imageResId, int textResId) {
        this.key = key;
        this.imageResId = imageResId;
        this.textResId = textResId;
    }
}
