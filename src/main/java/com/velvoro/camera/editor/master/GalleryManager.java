package com.velvoro.camera.editor.master;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Index of the device's photos and videos, newest first, by album (a folder; its id is the
 * MediaStore bucket id, the hash of the lower-cased folder path). It holds the MediaStore rows
 * plus the files the app saved outside the system gallery. Listeners hear the ids of the albums
 * that changed, on the main thread.
 */
public final class GalleryManager {
    private static GalleryManager instance;
    /** Folder photos are saved into, the chosen save album's (Analytics.getSaveAlbum), ending in a separator. */
    public static String outputPath() {
        String album = Analytics.getSaveAlbum();
        File folder = Environment.DIRECTORY_PICTURES.equals(album) ? Environment.getExternalStoragePublicDirectory(album)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        return folder.getAbsolutePath() + File.separator;
    }

    public interface GalleryChangeListener {
        void onGalleryChanged(List<String> folderIds);
    }

    /** An album: a folder of photos. */
    public static final class Album {
        private final String path;

        Album(String path) {
            this.path = path;
        }

        public String getAlbumId() {
            return albumIdOf(path);
        }

        public String getPath() {
            return path;
        }
    }

    public static class MediaItem {
        public long id;
        /** File path. */
        public String path;
        /** File path as MediaStore's DATA column gives it. */
        public String dataPath;
        public String albumId;
        public boolean isPlaceholder;
        public boolean isVideo;
        /** Large images are decoded sampled down. */
        public boolean needsScaledDecode;
        public long dateTaken;
        Uri uri;

        public String getPath() {
            return path;
        }

        /** The MediaStore content Uri, or null for a file the app keeps outside the gallery. */
        public Uri getUri() {
            return uri;
        }

        public String getThumbnailPath() {
            return path;
        }
    }

    /** The app's own album: the folder the camera currently saves into. */
    public Album albumSource() {
        return new Album(stripSeparator(outputPath()));
    }

    private final List<MediaItem> storeItems = new ArrayList<>();
    private final List<MediaItem> appItems = new ArrayList<>();
    /** itemsOf's answers by album id (null: all), kept until the items change: pagers ask per page. */
    private final java.util.Map<String, List<MediaItem>> itemsByAlbum = new java.util.HashMap<>();
    private final List<GalleryChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private boolean loaded;
    private long nextAppId = -1;

    public static synchronized GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    private static String stripSeparator(String path) {
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    static String albumIdOf(String folderPath) {
        return String.valueOf(folderPath.toLowerCase().hashCode());
    }

    private static String folderOf(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null ? "" : parent.getAbsolutePath();
    }

    public void addListener(GalleryChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GalleryChangeListener listener) {
        listeners.remove(listener);
    }

    /** Loads the index once. */
    public void load() {
        if (!loaded) {
            refresh();
        }
    }

    /** Reads MediaStore again in the background and tells the listeners. */
    public void refresh() {
        loaded = true;
        worker.execute(() -> {
            List<MediaItem> items = new ArrayList<>();
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
            Set<String> changed = new LinkedHashSet<>();
            synchronized (this) {
                for (MediaItem item : storeItems) {
                    changed.add(item.albumId);
                }
                storeItems.clear();
                storeItems.addAll(items);
                itemsByAlbum.clear();
                for (MediaItem item : items) {
                    changed.add(item.albumId);
                }
            }
            notifyChanged(new ArrayList<>(changed));
        });
    }

    private void query(Uri table, boolean video, List<MediaItem> out) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(1);
                if (data == null) {
                    continue;
                }
                MediaItem item = newItem(data, video, cursor.getInt(2), cursor.getInt(3));
                item.id = cursor.getLong(0);
                item.dateTaken = cursor.getLong(4) * 1000;
                item.uri = ContentUris.withAppendedId(table, item.id);
                out.add(item);
            }
        } catch (RuntimeException e) {
            // No storage permission yet: the index stays empty until refresh() after the grant.
            Logger2.log("GalleryManager", "query failed: " + e);
        }
    }

    private static MediaItem newItem(String path, boolean video, int width, int height) {
        MediaItem item = new MediaItem();
        item.path = path;
        item.dataPath = path;
        item.isVideo = video;
        item.albumId = albumIdOf(folderOf(path));
        item.needsScaledDecode = width > 2048 || height > 2048;
        item.dateTaken = System.currentTimeMillis();
        return item;
    }

    /** Adds a saved video or photo that was not put into MediaStore; values hold its DATA path. */
    public void add(ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            return;
        }
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        Integer width = values.getAsInteger(MediaStore.MediaColumns.WIDTH);
        Integer height = values.getAsInteger(MediaStore.MediaColumns.HEIGHT);
        addAppItem(newItem(path, mime != null && mime.startsWith("video"),
                width == null ? 0 : width, height == null ? 0 : height));
    }

    /** Adds a photo the app saved outside the system gallery. */
    public void addImage(String path, int orientation, int width, int height) {
        addAppItem(newItem(path, false, width, height));
    }

    /** Puts a saved photo into MediaStore (the system gallery), then re-reads the index. */
    public void addEnabledImage(String path, int orientation, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        if (width > 0 && height > 0) {
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }
        try {
            AppContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            refresh();
        } catch (RuntimeException e) {
            Logger2.log("GalleryManager", "insert failed: " + e);
            addImage(path, orientation, width, height);
        }
    }

    private void addAppItem(MediaItem item) {
        synchronized (this) {
            item.id = nextAppId--;
            appItems.add(0, item);
            itemsByAlbum.clear();
        }
        notifyChanged(Collections.singletonList(item.albumId));
    }

    private void notifyChanged(final List<String> albumIds) {
        mainHandler.post(() -> {
            for (GalleryChangeListener listener : new ArrayList<>(listeners)) {
                listener.onGalleryChanged(albumIds);
            }
        });
    }

    /** The items of an album (all items for null), newest first. */
    private synchronized List<MediaItem> itemsOf(String albumId) {
        List<MediaItem> result = itemsByAlbum.get(albumId);
        if (result != null) {
            return result;
        }
        result = new ArrayList<>();
        for (MediaItem item : appItems) {
            if (albumId == null || albumId.equals(item.albumId)) {
                result.add(item);
            }
        }
        for (MediaItem item : storeItems) {
            if (albumId == null || albumId.equals(item.albumId)) {
                result.add(item);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.dateTaken, a.dateTaken));
        result = Collections.unmodifiableList(result);
        itemsByAlbum.put(albumId, result);
        return result;
    }

    /** The albums, each with its newest item as cover, the album of the newest item first. */
    public List<AlbumData.AlbumInfo> getAlbums() {
        java.util.Map<String, List<MediaItem>> byAlbum = new java.util.LinkedHashMap<>();
        for (MediaItem item : itemsOf(null)) {
            if (!byAlbum.containsKey(item.albumId)) {
                byAlbum.put(item.albumId, new ArrayList<>());
            }
            byAlbum.get(item.albumId).add(item);
        }
        List<AlbumData.AlbumInfo> albums = new ArrayList<>();
        for (List<MediaItem> items : byAlbum.values()) {
            MediaItem cover = items.get(0);
            albums.add(new AlbumData.AlbumInfo(cover.albumId, new File(folderOf(cover.path)).getName(), cover.getThumbnailPath(), items.size()));
        }
        return albums;
    }

    /** The items of an album (all items for null), newest first. */
    public List<MediaItem> getItems(String albumId) {
        return itemsOf(albumId);
    }

    public MediaItem getItem(String albumId, int position) {
        List<MediaItem> items = itemsOf(albumId);
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getItemCount(String albumId) {
        return itemsOf(albumId).size();
    }

    /** The newest item in a folder, or null. */
    public MediaItem findItem(String folderPath) {
        List<MediaItem> items = itemsOf(albumIdOf(stripSeparator(folderPath)));
        return items.isEmpty() ? null : items.get(0);
    }

    /** The folder name of an album, or null when no item is in it. */
    public String getAlbumName(String albumId) {
        List<MediaItem> items = itemsOf(albumId);
        return items.isEmpty() ? null : new File(folderOf(items.get(0).path)).getName();
    }
}
