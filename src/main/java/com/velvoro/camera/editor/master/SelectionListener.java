/*
 * Receives a selection either as a MakeupItem or as a string id.
 */
package com.velvoro.camera.editor.master;

public interface SelectionListener {
    void onSelected(MakeupItem item);

    void onSelected(String id);
}
