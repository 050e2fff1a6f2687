/*
 * Holds the app-wide photo cleaning state: lists of all, screenshot and blurry photos,
 * similar-photo groups keyed by group id, and the listener sets that screens register with. Its
 * single instance binds to PhotoManagerService when first created, and PhotoServiceConnection
 * fills the lists from that service's callbacks. Screens read copies or derived totals. The three
 * DeleteDispatcher instances turn a selection into MediaStore deletions, then prune every list and
 * group and notify listeners. Photo lists and groups are changed here only inside runnables posted
 * to mainHandler, so they are touched on the main thread.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoCleanManager {

    static final String TAG = "evw";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile PhotoCleanManager instance = null;

    /**
     * Filled by the all-photo scan in arrival order. Deletions remove entries by equality with the
     * deleted ImageInfo objects.
     */
    final List<ImageInfo> allPhotos = new ArrayList<>();
    final List<ImageInfo> blurryPhotos = new ArrayList<>();
    final List<ImageInfo> screenshotPhotos = new ArrayList<>();
    /**
     * Only caches with a positive size are added, by scanCallback.
     */
    final List<HSAppSysCache> appCaches = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    final Map<Integer, PhotoGroup> groupsByKey = new HashMap<>();

    /**
     * Receives progress and refresh from the all-photo scan, and the "image" deletion notice.
     */
    final Set<PhotoSelectionListener> allPhotoListeners = new HashSet<>();
    final Set<Object> observers = new HashSet<>();

    /**
     * Group listeners hear hash-scan progress, a group reaching two photos, later growth, and
     * "duplicate" deletion notices.
     */
    public final Set<GroupListener> groupListeners = new HashSet<>();
    public final Set<SelectionListener2> photoListeners = new HashSet<>();
    /**
     * There are two sets per category. blurryPhotoListeners receive scan progress and deletions,
     * while blurryListeners receive selection changes forwarded by blurryNotifier. A screen that
     * wants both must register in both and remove itself from both.
     */
    public final Set<PhotoSelectionListener> blurryPhotoListeners = new HashSet<>();
    public final Set<SelectionListener2> blurryListeners = new HashSet<>();
    public final Set<PhotoSelectionListener> screenshotListeners = new HashSet<>();
    public final Set<SelectionListener2> similarListeners = new HashSet<>();


    ServiceConnection serviceConnection;
    IPhotoManagerService remoteScanService;
    /**
     * Each flag is set when its scan reports finished or failed, and it is only ever set to true
     * here.
     */
    boolean scanDone;
    boolean similarDone;
    boolean screenshotDone;
    boolean blurryDone;
    boolean ready;


    private PhotoCleanManager() {
        // The first user of the manager starts the scans: on connect PhotoServiceConnection
        // registers the three listeners.
        serviceConnection = new PhotoServiceConnection(this);
        AppContext.getContext().bindService(new Intent(AppContext.getContext(), PhotoManagerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two racing threads from both constructing a manager and binding the service
     * twice.
     */
    public static PhotoCleanManager getInstance() {
        if (instance == null) {
            synchronized (PhotoCleanManager.class) {
                if (instance == null) {
                    instance = new PhotoCleanManager();
                }
            }
        }
        return instance;
    }

    public interface GroupListener extends PhotoSelectionListener {
        void onGroupUpdated(PhotoGroup group);

        void onPhotoAdded(ImageInfo photo, PhotoGroup group);
    }

    /**
     * Returns a new list of the groups with at least two photos, in ascending sortKey order. For
     * example, groups with counts 1, 3 and 2 and sortKeys 9, 4 and 1 give [sortKey 1, sortKey 4].
     * Integer compareTo avoids the overflow that subtracting the keys could hit.
     */
    public final List<PhotoGroup> getSimilarGroups() {
        List<PhotoGroup> result = new ArrayList<>();
        for (PhotoGroup group : groupsByKey.values()) {
            if (group.getPhotoCount() > 1) {
                result.add(group);
            }
        }
        Collections.sort(result, new Comparator<PhotoGroup>() {
            @Override
            public int compare(PhotoGroup group1, PhotoGroup group2) {
                return Integer.valueOf(group1.sortKey).compareTo(group2.sortKey);
            }
        });
        return result;

    }

    /**
     * Unknown keys give an empty list rather than null. The result is a new list, so callers may
     * change it without touching the group.
     */
    public final List<ImageInfo> getGroupPhotos(int groupKey) {
        List<ImageInfo> photos = new ArrayList<>();
        if (groupsByKey.containsKey(groupKey)) {
            photos.addAll(groupsByKey.get(groupKey).getPhotos());
        }
        return photos;
    }

    /**
     * Flattens the similar groups in sortKey order. For example, groups of 3 and 2 photos give a
     * five-item list with the first group's photos first.
     */
    public final List<ImageInfo> getSimilarPhotos() {
        List<ImageInfo> photos = new ArrayList<>();
        for (PhotoGroup group : getSimilarGroups()) {
            if (group.getPhotoCount() > 1) {
                photos.addAll(group.getPhotos());
                if (photos.size() > Integer.MAX_VALUE) {
                    break;
                }
            }
        }
        return photos;
    }

    /**
     * Returns copies, so callers iterating them are unaffected when scan callbacks or deletions
     * change the backing lists.
     */
    public final List<ImageInfo> getScreenshots() {
        return new ArrayList<>(screenshotPhotos);
    }

    public final List<ImageInfo> getBlurryPhotos() {
        return new ArrayList<>(blurryPhotos);
    }

    /**
     * Sums imageSize over the current list, and an empty list gives 0.
     */
    public final long getScreenshotsSize() {
        long size = 0;
        for (ImageInfo img : screenshotPhotos) {
            size += img.imageSize;
        }
        return size;
    }

    public final long getBlurrySize() {
        long size = 0;
        for (ImageInfo img : blurryPhotos) {
            size += img.imageSize;
        }
        return size;
    }

    /**
     * Counts the same groups as getSimilarGroups, those with two or more photos. A one-photo group
     * adds nothing even though it stays in groupsByKey.
     */
    public final long getSimilarSize() {
        long size = 0;
        for (PhotoGroup group : groupsByKey.values()) {
            if (group.getPhotoCount() > 1) {
                size += group.getTotalSize();
            }
        }
        return size;
    }

    public final void addGroupListener(GroupListener listener) {
        groupListeners.add(listener);
    }

    public final void addBlurryListener(PhotoSelectionListener listener) {
        blurryPhotoListeners.add(listener);
    }

    public final void addScreenshotListener(PhotoSelectionListener listener) {
        screenshotListeners.add(listener);
    }

    /**
     * Declared as an inner class so each dispatcher reaches the manager's lists, its listener sets
     * and the other dispatchers. The private constructor limits instances to the three fields
     * below.
     */
    public abstract class DeleteDispatcher extends ImageSelectionSet {

        private DeleteDispatcher() {
        }

        @Override
        public final void onActionSelected(final DeleteCallback callback, final String feature) {
            // Takes a snapshot on the calling thread, so selection changes made while the deletion
            // runs do not alter what is deleted or reported.
            final Set<ImageInfo> removeSet = new HashSet<>(selectedImages);
            // MediaStore deletions run on a background thread. All list updates and callbacks are
            // then posted back to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EventLogger.logEvent("photo_cleaner_delete_photos", "count", String.valueOf(removeSet.size()), "feature", feature);
                    // In mock mode nothing is deleted and each image costs a 10 ms sleep, so 50
                    // images take about half a second. The lists are still pruned afterwards.
                    if (mockDelete) {
                        // Mock delete.
                        for (ImageInfo img : removeSet) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        for (ImageInfo img : removeSet) {
                            // Deletes the media row whose file path column equals imagePath. An
                            // image with no matching row deletes nothing.
                            AppContext.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{img.imagePath});
                        }
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the deleted images from every list, every group and all
                            // three dispatchers' selections, so no list, group or selection still
                            // holds a deleted photo.
                            allPhotos.removeAll(removeSet);
                            for (PhotoGroup group : groupsByKey.values()) {
                                group.removePhotos(removeSet);
                            }
                            screenshotPhotos.removeAll(removeSet);
                            blurryPhotos.removeAll(removeSet);

                            similarNotifier.selectedImages.removeAll(removeSet);
                            photoNotifier.selectedImages.removeAll(removeSet);
                            blurryNotifier.selectedImages.removeAll(removeSet);

                            EventLogger.reportChance("interstitial_clean_photo_delete");
                            AlertTracker.show("interstitial_clean_photo_delete", "", "");
                            // Each listener set is told with its own tag: "image", "duplicate",
                            // "screenshots" or "blurry".
                            for (PhotoSelectionListener listener : allPhotoListeners) {
                                listener.onImagesSelected(removeSet, "image");
                            }
                            for (PhotoSelectionListener listener : groupListeners) {
                                listener.onImagesSelected(removeSet, "duplicate");
                            }
                            for (PhotoSelectionListener listener : screenshotListeners) {
                                listener.onImagesSelected(removeSet, "screenshots");
                            }
                            for (PhotoSelectionListener listener : blurryPhotoListeners) {
                                listener.onImagesSelected(removeSet, "blurry");
                            }
                            // The callback may be null, and it runs only after the lists and
                            // listeners are updated.
                            if (callback != null) {
                                callback.onDeleted();
                            }
                            Toast.makeText(AppContext.getContext(), R.string.a_k, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * When true, onActionSelected skips the MediaStore deletion but still updates the in-memory
     * lists.
     */
    boolean mockDelete = false;

    /**
     * Bound to the main looper, and every scan result and deletion result is applied through it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DeleteCallback {
        void onDeleted();
    }

    /**
     * similarNotifier forwards selection changes only to similarListeners. photoNotifier and
     * blurryNotifier below do the same for photoListeners and blurryListeners.
     */
    public final DeleteDispatcher similarNotifier = new DeleteDispatcher() {

        @Override
        public final void onSelectionUpdated(Set<ImageInfo> removedImages, boolean actionButtonVisableBeforeUpdate) {
            for (SelectionListener2 listener : similarListeners) {
                listener.onSelectionUpdated(removedImages, actionButtonVisableBeforeUpdate);
            }
        }

        @Override
        public final void onSelectionModeChanged(boolean selectionModeBeforeUpdate) {
            for (SelectionListener2 listener : similarListeners) {
                listener.onSelectionModeChanged(selectionModeBeforeUpdate);
            }
        }
    };

    public final DeleteDispatcher photoNotifier = new DeleteDispatcher() {

        @Override
        public final void onSelectionUpdated(Set<ImageInfo> removedImages, boolean actionButtonVisableBeforeUpdate) {
            for (SelectionListener2 listener : photoListeners) {
                listener.onSelectionUpdated(removedImages, actionButtonVisableBeforeUpdate);
            }
        }

        @Override
        public final void onSelectionModeChanged(boolean selectionModeBeforeUpdate) {
            for (SelectionListener2 listener : photoListeners) {
                listener.onSelectionModeChanged(selectionModeBeforeUpdate);
            }
        }
    };

    public final DeleteDispatcher blurryNotifier = new DeleteDispatcher() {

        @Override
        public final void onSelectionUpdated(Set<ImageInfo> removedImages, boolean actionButtonVisableBeforeUpdate) {
            for (SelectionListener2 listener : blurryListeners) {
                listener.onSelectionUpdated(removedImages, actionButtonVisableBeforeUpdate);
            }
        }

        @Override
        public final void onSelectionModeChanged(boolean selectionModeBeforeUpdate) {
            for (SelectionListener2 listener : blurryListeners) {
                listener.onSelectionModeChanged(selectionModeBeforeUpdate);
            }
        }
    };

    /**
     * Receives the app cache scan, keeps only caches with a positive size and marks scanDone.
     * onScanFinished also marks scanDone, even when no caches were reported.
     */
    final AppCacheScanner.AppCacheScanListener scanCallback = new AppCacheScanner.AppCacheScanListener() {

        @Override
        public final void onCachesScanned(List<HSAppSysCache> appCachesList) {
            for (HSAppSysCache appSysCache : appCachesList) {
                if (appSysCache.getSize() > 0) {
                    appCaches.add(appSysCache);
                }
            }
            scanDone = true;
            for (Object obj : observers) {

            }
        }

        @Override
        public final void onScanFinished() {
            scanDone = true;
            for (Object obj : observers) {

            }
        }
    };

}
