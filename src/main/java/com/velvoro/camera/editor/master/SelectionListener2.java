/*
 * Callbacks for entering or leaving selection mode and for images added to or removed from the
 * selection.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.Set;

public interface SelectionListener2 {
    void onSelectionModeChanged(boolean enter);

    void onSelectionUpdated(Set<ImageInfo> images, boolean selected);
}
