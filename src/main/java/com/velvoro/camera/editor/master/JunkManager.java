/*
 * Scans the media folders under external storage into six file lists (images, videos, GIFs, audio,
 * voice notes, documents), each sorted newest first, and mirrors the image, video and GIF lists as
 * ImageInfo lists. The single instance scans in its constructor, on whichever thread first calls
 * getInstance. Deletion goes through deleteFiles, called directly or from a KindSelection's
 * action. It removes the files from disk, from the six lists, from the three info lists and from
 * the three selections, then notifies the change listeners and finally the callback. None of the
 * lists or sets is synchronized.
 */
package com.velvoro.camera.editor.master;

import android.os.Environment;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WhatsApp media junk: the files under WhatsApp/Media of external storage, one list per kind
 * (newest first), the images, GIFs and videos also as ImageInfo lists with a selection set each.
 * Deleting removes the files, prunes every list and tells the listeners which kind changed
 * ("WHATS_APP_JUNK_IMAGE", ...). The folders are read when the manager is first used.
 */
public final class JunkManager {
    /**
     * Kind names that KindSelection passes to the change listeners; direct callers of deleteFiles
     * may pass any string.
     */
    static final String IMAGE = "WHATS_APP_JUNK_IMAGE";
    static final String VIDEO = "WHATS_APP_JUNK_VIDEO";
    static final String GIF = "WHATS_APP_JUNK_GIF";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    private static volatile JunkManager instance;

    /**
     * Package-private and mutable; scan and deleteFiles refill or prune these lists in place, so
     * references held elsewhere stay live.
     */
    final List<File> junkImages = new ArrayList<>();
    final List<File> junkVideos = new ArrayList<>();
    final List<File> junkGifs = new ArrayList<>();
    final List<File> audioFiles = new ArrayList<>();
    final List<File> voiceFiles = new ArrayList<>();
    final List<File> documentFiles = new ArrayList<>();

    private final List<ImageInfo> imageItems = new ArrayList<>();
    final List<ImageInfo> gifItems = new ArrayList<>();
    final List<ImageInfo> videoItems = new ArrayList<>();

    /**
     * Screens that follow each selection; the KindSelection built with each set forwards
     * selection-mode and selection changes to every screen in it.
     */
    final Set<SelectionListener2> imageActivities = new HashSet<>();
    final Set<SelectionListener2> gifActivities = new HashSet<>();
    final Set<SelectionListener2> listeners = new HashSet<>();
    private final Set<PhotoSelectionListener> changeListeners = new HashSet<>();

    /**
     * Each selection pairs a kind name with its screens, and its delete action reports that name
     * to the change listeners.
     */
    final ImageSelectionSet imageSelection = new KindSelection(IMAGE, imageActivities);
    final ImageSelectionSet gifSelection = new KindSelection(GIF, gifActivities);
    final ImageSelectionSet videoSource = new KindSelection(VIDEO, listeners);

    private JunkManager() {
        // Because the scan runs here, the first getInstance call pays for the whole recursive
        // folder walk.
        scan(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media"));
    }

    public static JunkManager getInstance() {
        if (instance == null) {
            synchronized (JunkManager.class) {
                if (instance == null) {
                    instance = new JunkManager();
                }
            }
        }
        return instance;
    }

    /** Reads the WhatsApp media folders under root into the lists. */
    void scan(File root) {
        fill(junkImages, new File(root, "WhatsApp Images"));
        fill(junkVideos, new File(root, "WhatsApp Video"));
        fill(junkGifs, new File(root, "WhatsApp Animated Gifs"));
        fill(audioFiles, new File(root, "WhatsApp Audio"));
        fill(voiceFiles, new File(root, "WhatsApp Voice Notes"));
        fill(documentFiles, new File(root, "WhatsApp Documents"));
        // The info lists are rebuilt from the sorted file lists, so they keep the newest-first
        // order; audio, voice and document files get no info list.
        toInfos(junkImages, imageItems);
        toInfos(junkVideos, videoItems);
        toInfos(junkGifs, gifItems);
    }

    private static void fill(List<File> list, File folder) {
        List<File> found = new ArrayList<>();
        collect(folder, found);
        // The list is cleared after collecting, so a missing folder leaves it empty rather than
        // stale.
        list.clear();
        list.addAll(FileSorter.sortNewestFirst(found));
    }

    private static void collect(File folder, List<File> found) {
        File[] children = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, and then nothing is added.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (child.length() > 0 && !child.getName().startsWith(".")) {
                found.add(child);
            }
        }
    }

    private static void toInfos(List<File> files, List<ImageInfo> infos) {
        infos.clear();
        for (File file : files) {
            // The modification time is turned into seconds: a file modified at 12,345 ms gets 12.
            infos.add(new ImageInfo(file.length(), file.lastModified() / 1000, file.getPath()));
        }
    }

    public List<ImageInfo> getImageItems() {
        return imageItems;
    }

    public void addListener(PhotoSelectionListener listener) {
        changeListeners.add(listener);
    }

    public void removeListener(PhotoSelectionListener listener) {
        changeListeners.remove(listener);
    }

    /** Bytes of all WhatsApp media files. */
    public long getTotalSize() {
        long size = 0;
        // Sums all six lists, including audio, voice and documents, which have no ImageInfo list.
        for (List<File> files : allLists()) {
            size += FileUtils2.getTotalSize(files);
        }
        return size;
    }

    private List<List<File>> allLists() {
        // Returns a fresh list holding the six live lists on each call, so editing the outer list
        // leaves the manager unchanged.
        List<List<File>> lists = new ArrayList<>();
        lists.add(junkImages);
        lists.add(junkVideos);
        lists.add(junkGifs);
        lists.add(audioFiles);
        lists.add(voiceFiles);
        lists.add(documentFiles);
        return lists;
    }

    /**
     * Deletes the files, drops them from every list and selection, tells the listeners with the
     * kind's name, and calls the callback if any; all before returning, so a screen that rebuilds
     * its list right after sees the files gone.
     */
    public void deleteFiles(String type, Collection<File> files, PhotoCleanManager.DeleteCallback callback) {
        List<File> removed = new ArrayList<>(files);
        Set<ImageInfo> removedInfos = new HashSet<>();
        for (File file : removed) {
            // A failed delete is only logged; the file is still pruned from every list and
            // reported as removed.
            if (!file.delete()) {
                Logger2.warn("JunkManager: could not delete " + file);
            }
            // These infos carry only the path, with size and time set to zero, so the removeAll
            // and dropImages calls below match through ImageInfo's equality.
            removedInfos.add(new ImageInfo(0, 0, file.getPath()));
        }
        for (List<File> list : allLists()) {
            // File lists match by File.equals, that is, by path.
            list.removeAll(removed);
        }
        imageItems.removeAll(removedInfos);
        gifItems.removeAll(removedInfos);
        videoItems.removeAll(removedInfos);
        imageSelection.dropImages(removedInfos);
        gifSelection.dropImages(removedInfos);
        videoSource.dropImages(removedInfos);
        // Iterating a copy lets a listener add or remove listeners while it is being notified.
        for (PhotoSelectionListener listener : new ArrayList<>(changeListeners)) {
            listener.onImagesSelected(removedInfos, type);
        }
        // The callback runs last, after every list, selection and listener has been updated.
        if (callback != null) {
            callback.onDeleted();
        }
    }

    /** The selection of one kind: its delete removes the selected files of that kind. */
    private final class KindSelection extends ImageSelectionSet {
        private final String type;
        private final Set<SelectionListener2> screens;

        KindSelection(String type, Set<SelectionListener2> screens) {
            this.type = type;
            this.screens = screens;
        }

        @Override
        public void onActionSelected(PhotoCleanManager.DeleteCallback callback, String action) {
            List<File> files = new ArrayList<>();
            // selectedImages is inherited from ImageSelectionSet; each path becomes a File for
            // deleteFiles.
            for (ImageInfo info : selectedImages) {
                files.add(new File(info.imagePath));
            }
            deleteFiles(type, files, callback);
        }

        @Override
        public void onSelectionModeChanged(boolean enter) {
            // A copy of the screen set lets a screen unregister itself from inside its callback.
            for (SelectionListener2 screen : new ArrayList<>(screens)) {
                screen.onSelectionModeChanged(enter);
            }
        }

        @Override
        public void onSelectionUpdated(Set<ImageInfo> images, boolean selected) {
            for (SelectionListener2 screen : new ArrayList<>(screens)) {
                screen.onSelectionUpdated(images, selected);
            }
        }
    }
}
