/*
 * Moves each item through states kept in sets under the instance lock. enqueue puts it in pending;
 * a delayed main-thread post moves it to queued and hands it to the single worker thread; download
 * marks it as the one downloading. A failed download or unpack leaves it in failed until it is
 * enqueued again. Every event is posted to the main thread and sent first to the global listeners,
 * then to that item's listeners, in the order raised. The sets and the listener map rely on
 * DownloadItem's equals and hashCode.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads DownloadItems one at a time on a worker thread and reports to listeners on the main
 * thread: queued, start, progress (0-100), success or failed, for zip packages installed or
 * install failed, and finish last when the download is done. Listeners are registered for one
 * item or for all items.
 */
public final class DownloadManager2 {
    private static final String TAG = "DownloadManager2";
    /**
     * Created lazily under the class lock by getInstance; that one instance holds all download
     * state.
     */
    private static DownloadManager2 instance;

    public interface DownloadListener {
        default void onDownloadQueued(DownloadItem item) {
        }

        default void onDownloadStart(DownloadItem item) {
        }

        default void onDownloadProgress(DownloadItem item, float progress) {
        }

        default void onDownloadSuccess(DownloadItem item) {
        }

        default void onDownloadFailed(DownloadItem item) {
        }

        default void onDownloadCancelled(DownloadItem item) {
        }

        default void onDownloadPaused(DownloadItem item) {
        }

        default void onInstalled(DownloadItem item) {
        }

        default void onInstallFailed(DownloadItem item) {
        }

        default void onDownloadFinish(DownloadItem item) {
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so downloads run strictly one after another, in the order their delays expire.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<DownloadListener> globalListeners = new ArrayList<>();
    private final Map<DownloadItem, List<DownloadListener>> itemListeners = new HashMap<>();
    private final Set<DownloadItem> pending = new HashSet<>();
    private final Set<DownloadItem> queued = new HashSet<>();
    /**
     * Items whose last download or unpack failed; DownloadItem.isFailed reads this set.
     */
    private final Set<DownloadItem> failed = new HashSet<>();
    /**
     * The item now on the worker, or null; only download sets and clears it.
     */
    private DownloadItem downloading;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public synchronized void addListener(DownloadItem item, DownloadListener listener) {
        List<DownloadListener> list = itemListeners.get(item);
        if (list == null) {
            list = new ArrayList<>();
            itemListeners.put(item, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void addListener(DownloadListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public synchronized void removeListener(DownloadItem item, DownloadListener listener) {
        List<DownloadListener> list = itemListeners.get(item);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                itemListeners.remove(item);
            }
        }
    }

    /**
     * Removes the listener from all items and from the global list.
     */
    public synchronized void removeListener(DownloadListener listener) {
        globalListeners.remove(listener);
        // Empty per-item lists stay in the map here, unlike with the item-specific removal.
        for (List<DownloadListener> list : itemListeners.values()) {
            list.remove(listener);
        }
    }

    public synchronized boolean isPending(DownloadItem item) {
        return pending.contains(item);
    }

    public synchronized boolean isInQueue(DownloadItem item) {
        return queued.contains(item);
    }

    public synchronized boolean isDownloading(DownloadItem item) {
        return item.equals(downloading);
    }

    public synchronized boolean isFailed(DownloadItem item) {
        return failed.contains(item);
    }

    /**
     * Queues the item after delayMs. Returns false when it is already waiting or downloading.
     * source names the screen that asked, for the log.
     */
    public boolean enqueue(final DownloadItem item, String source, long delayMs) {
        synchronized (this) {
            // An item is rejected while it is in any of the three stages, so the same item is
            // never queued twice at once.
            if (pending.contains(item) || queued.contains(item) || item.equals(downloading)) {
                return false;
            }
            // A new attempt clears the earlier failure before the item waits.
            failed.remove(item);
            pending.add(item);
        }
        Logger2.log(TAG, "enqueue " + item.getName() + " from " + source);
        // The delay runs on the main looper; only when it expires does the item count as queued
        // and get its queued event.
        mainHandler.postDelayed(() -> {
            synchronized (DownloadManager2.this) {
                pending.remove(item);
                queued.add(item);
            }
            dispatch(item, l -> l.onDownloadQueued(item));
            worker.execute(() -> download(item));
        }, delayMs);
        return true;
    }

    private void download(final DownloadItem item) {
        synchronized (this) {
            queued.remove(item);
            downloading = item;
        }
        dispatch(item, l -> l.onDownloadStart(item));
        // Blocking network and file work, which is why download runs only on the worker.
        boolean ok = fetch(item);
        if (ok) {
            dispatch(item, l -> l.onDownloadSuccess(item));
            if (item.isDownloadable()) {
                try {
                    // A zip package is unpacked into the base directory. A failed unpack counts as
                    // a failure even though the file arrived, so the item goes into failed and
                    // gets no finish event.
                    ZipUtils.unzipTo(new File(item.getFilePath()), new File(item.getBasePath()));
                    dispatch(item, l -> l.onInstalled(item));
                } catch (IOException e) {
                    Logger2.log(TAG, "unzip failed: " + e);
                    ok = false;
                    dispatch(item, l -> l.onInstallFailed(item));
                }
            }
        } else {
            dispatch(item, l -> l.onDownloadFailed(item));
        }
        synchronized (this) {
            // Events are only posted, so this can be cleared before listeners handle the success
            // event; isDownloading may already be false inside those callbacks.
            downloading = null;
            if (!ok) {
                failed.add(item);
            }
        }
        if (ok) {
            dispatch(item, l -> l.onDownloadFinish(item));
        }
    }

    /**
     * Streams the source into the temp file, then renames it to the final file.
     */
    private boolean fetch(final DownloadItem item) {
        File temp = new File(item.getTempFilePath());
        File target = new File(item.getFilePath());
        // The temp file's directory may not exist yet on a first download.
        temp.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(item.getSourcePath()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 fails without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.log(TAG, "HTTP " + connection.getResponseCode() + " for " + item.getSourcePath());
                return false;
            }
            // -1 when the server sends no length, and then no progress events are sent.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent of bytes received so far; for example, 1000 of 2000 bytes gives
                        // 50. An event goes out only when the whole percent changes, so there are
                        // at most 101 per download.
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            dispatch(item, l -> l.onDownloadProgress(item, percent));
                        }
                    }
                }
            }
            // The old file is removed first so the temp file can take its name; a false rename
            // result fails the download.
            target.delete();
            return temp.renameTo(target);
        } catch (IOException e) {
            Logger2.log(TAG, "download failed: " + e);
            // Any connect, read or write error removes the partly written temp file.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void dispatch(final DownloadItem item, final Event event) {
        mainHandler.post(() -> {
            List<DownloadListener> targets;
            synchronized (DownloadManager2.this) {
                // The listeners are copied under the lock and called outside it, so a callback may
                // add or remove listeners safely during the loop. A listener registered both
                // globally and for this item is called twice.
                targets = new ArrayList<>(globalListeners);
                List<DownloadListener> list = itemListeners.get(item);
                if (list != null) {
                    targets.addAll(list);
                }
            }
            for (DownloadListener listener : targets) {
                event.send(listener);
            }
        });
    }
}
