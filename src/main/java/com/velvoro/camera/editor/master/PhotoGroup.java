/*
 * Keeps ImageInfo photos in insertion order under a fixed sortKey. getPhotos() returns the live
 * list, so changes made through it show up in the count and the total size.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Photos the pHash scan found similar, under the group number it gave them. */
public class PhotoGroup {
    public final int sortKey;
    private final List<ImageInfo> photos = new ArrayList<>();

    public PhotoGroup(int key) {
        this.sortKey = key;
    }

    public void addPhoto(ImageInfo photo) {
        photos.add(photo);
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public List<ImageInfo> getPhotos() {
        return photos;
    }

    public void removePhotos(Set<ImageInfo> removed) {
        // Removes every photo that equals a member of the set.
        photos.removeAll(removed);
    }

    public long getTotalSize() {
        // A long sum of imageSize, 0 for an empty group.
        long size = 0;
        for (ImageInfo photo : photos) {
            size += photo.imageSize;
        }
        return size;
    }
}
