/*
 * Callbacks for per-image changes with position and count, batch selections with an action, and
 * refresh requests.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.Set;

public interface PhotoSelectionListener {
    void onImageChanged(ImageInfo imageInfo, int position, int count);

    void onImagesSelected(Set<ImageInfo> selectedImages, String action);

    void onRefresh();
}
