package com.velvoro.camera.editor.master;

/**
 * The adapter a delegate binds for: the delegate asks it to refresh all rows.
 */
public interface RecyclerAdapterHost {
    void notifyDataSetChangedNow();
}
