/*
 * Keeps a hash set of selected images and reports changes through abstract hooks that subclasses
 * implement. Bulk add and remove call onSelectionUpdated only when the set actually changed.
 * setImages and clearSelection switch selection mode on and off, and dropImages changes the set
 * silently. Membership relies on ImageInfo's equals and hashCode.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ImageSelectionSet {
    protected final Set<ImageInfo> selectedImages = new HashSet();

    public abstract void onActionSelected(PhotoCleanManager.DeleteCallback deleteCallback, String action);

    public abstract void onSelectionModeChanged(boolean enter);

    public abstract void onSelectionUpdated(Set<ImageInfo> images, boolean selected);

    /**
     * Replaces the whole selection and enters selection mode; onSelectionUpdated is not called for
     * the new images.
     */
    public final void setImages(List<ImageInfo> list) {
        this.selectedImages.clear();
        this.selectedImages.addAll(list);
        onSelectionModeChanged(true);
    }

    /**
     * Fires no callback and does not leave selection mode, even when the set becomes empty.
     */
    public final void dropImages(Collection<ImageInfo> collection) {
        this.selectedImages.removeAll(collection);
    }

    public final void clearSelection() {
        this.selectedImages.clear();
        onSelectionModeChanged(false);
    }

    /**
     * Returns true if at least one image was new. The callback then gets the whole argument set,
     * including images that were already selected.
     */
    public final boolean addImages(Set<ImageInfo> images) {
        boolean addAll = this.selectedImages.addAll(images);
        if (addAll) {
            onSelectionUpdated(images, true);
        }
        return addAll;
    }

    public final boolean removeImages(Set<ImageInfo> images) {
        boolean removeAll = this.selectedImages.removeAll(images);
        if (removeAll) {
            onSelectionUpdated(images, false);
        }
        return removeAll;
    }

    public final boolean containsAllImages(Collection<?> collection) {
        return this.selectedImages.containsAll(collection);
    }

    /**
     * Wraps the image in a one-element set so the bulk callback signature can be reused. The
     * callback fires on every toggle with the membership after the flip; toggling an unselected
     * image adds it and reports true.
     */
    public final boolean toggleImage(ImageInfo imageInfo) {
        HashSet hashSet = new HashSet(1);
        hashSet.add(imageInfo);
        if (containsImage(imageInfo)) {
            this.selectedImages.removeAll(hashSet);
        } else {
            this.selectedImages.addAll(hashSet);
        }
        boolean containsImage = containsImage(imageInfo);
        onSelectionUpdated(hashSet, containsImage);
        return containsImage;
    }

    /**
     * Sums in a long so large selections do not overflow an int; an empty selection gives 0.
     */
    public final long getTotalSize() {
        long total = 0;
        for (ImageInfo imageInfo : this.selectedImages) {
            total += imageInfo.imageSize;
        }
        return total;
    }

    public final boolean containsImage(ImageInfo imageInfo) {
        return this.selectedImages.contains(imageInfo);
    }

    public final int getCount() {
        return this.selectedImages.size();
    }
}
