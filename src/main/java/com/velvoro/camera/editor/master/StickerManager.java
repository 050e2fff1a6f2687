/*
 * Keeps two lists of sticker groups: cachedGroups, rebuilt from the remote config StickerList, and
 * loadedGroups, built from the local sticker database. The singleton's constructor fills the
 * cache, starts StickerLoadTask on the thread pool to build loadedGroups, and registers for
 * download events. When the database has no rows, the task seeds it from config.
 * waitForLoadedGroups and addGroup block until the task publishes loadedGroups under loadLock. A
 * downloaded group that is not auto-download is added to the front, saved and announced on the
 * event bus.
 */
package com.velvoro.camera.editor.master;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StickerManager {

    /**
     * volatile so that the double-checked getInstance sees a fully constructed instance.
     */
    private static volatile StickerManager instance;
    private List<StickerGroup> cachedGroups;
    /**
     * Null until StickerLoadTask publishes it; waiters on loadLock block until then.
     */
    private List<StickerGroup> loadedGroups;
    /**
     * Guards rebuilding cachedGroups and the load task's matching against it.
     */
    private Object cacheLock = new Object();

    private DownloadManager2.DownloadListener stickerListener = new DownloadManager2.DownloadListener() {
        @Override
        public void onDownloadStart(DownloadItem item) {}

        @Override
        public void onDownloadProgress(DownloadItem item, float progress) {

        }

        @Override
        public void onDownloadSuccess(DownloadItem item) {
            // Success handles items in the Sticker folder keyed by group name, and finish handles
            // the Stickers folder keyed by item name. findGroup never returns null, so an unknown
            // name still yields a bare group.
            if(TextUtils.equals(item.getFolderName(), "Sticker")) {
                String groupName = item.getGroupName();
                StickerGroup group = StickerManager.getInstance().findGroup(groupName);
                addGroup(group);
            }
        }

        @Override
        public void onDownloadFailed(DownloadItem item) {

        }

        @Override
        public void onDownloadFinish(DownloadItem item) {
            if(TextUtils.equals(item.getFolderName(), "Stickers")) {
                String groupName = item.getName();
                StickerGroup group = StickerManager.getInstance().findGroup(groupName);
                addGroup(group);
            }
        }

        @Override
        public void onDownloadCancelled(DownloadItem item) {

        }
    };

    private StickerManager() {
        // Filled synchronously so getGroups and findGroup have config data as soon as the instance
        // exists; the database load runs in the background.
        cachedGroups = new ArrayList<>();
        reloadGroups();
        new StickerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        DownloadManager2.getInstance().addListener(stickerListener);
    }

    /**
     * The unlocked read skips the lock once set, and the second check stops two threads that both
     * saw null from building two instances.
     */
    public static StickerManager getInstance() {
        if (instance == null) {
            synchronized (StickerManager.class) {
                if(instance == null) {
                    instance = new StickerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds both this and cacheLock and rebuilds the list in place. Each entry must be a map whose
     * zipName and showName are strings; ConfigParser converts the count and flags.
     */
    public synchronized void reloadGroups() {
        synchronized (cacheLock) {
            List<?> groups = RemoteConfig2.getList("Application", "StickerList");
            cachedGroups.clear();
            for (Object entry : groups) {
                Map<?, ?> group = (Map<?, ?>) entry;
                String zipName = (String) group.get("zipName");
                String showName = (String) group.get("showName");
                int showCount = ConfigParser.toInt(group.get("showCount"));
                boolean autoDownload = ConfigParser.toBoolean(group.get("autoDownload"));
                boolean newVersion = ConfigParser.toBoolean(group.get("needNewVersionToUnlock"));
                boolean rateToUnlock = ConfigParser.toBoolean(group.get("rateToUnlock"));
                boolean downloadApp = ConfigParser.toBoolean(group.get("needDownloadApp"));
                boolean needWatchRewardVideo = ConfigParser.toBoolean(group.get("needWatchRewardVideo"));

                StickerGroup stickerGroup = new StickerGroup(zipName);
                stickerGroup.showName = showName;
                stickerGroup.autoDownload = autoDownload;
                stickerGroup.showCount = showCount;
                stickerGroup.needNewVersionToUnlock = newVersion;
                stickerGroup.rateToUnlock = rateToUnlock;
                stickerGroup.needDownloadApp = downloadApp;
                stickerGroup.needWatchRewardVideo = needWatchRewardVideo;
                cachedGroups.add(stickerGroup);
            }
        }
    }

    /**
     * Read-only snapshot, so later reloads do not change the caller's list.
     */
    public final List<StickerGroup> getGroups() {
        return Collections.unmodifiableList(new ArrayList<>(cachedGroups));
    }

    /**
     * Linear search by zipName; with no match it returns a new StickerGroup built from the name
     * alone, never null.
     */
    public final StickerGroup findGroup(String zipName) {
        for (StickerGroup group : cachedGroups) {
            if (TextUtils.equals(group.zipName, zipName)) {
                return group;
            }
        }
        return new StickerGroup(zipName);
    }

    private final Object loadLock = new Object();
    /**
     * An interrupt does not end the wait; it is remembered and re-asserted after the loop. Returns
     * a copy.
     */
    public final List<StickerGroup> waitForLoadedGroups() {
        synchronized (loadLock) {
            boolean interrupted = false;
            while(loadedGroups == null) {
                try {
                    loadLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return new ArrayList<>(loadedGroups);
        }
    }

    /**
     * Started once, from the constructor. Builds the loaded list from saved rows or, when there
     * are none, from config, then publishes it.
     */
    public final class StickerLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            StickerDatabase stickerDatabase = StickerDatabase.getInstance();
            List<StickerGroup> temp;
            // No open database counts as no saved rows and leads to the config fallback.
            if (stickerDatabase.db == null) {
                temp = new ArrayList<>();
            } else {
                List<StickerGroup> savedGroups = new ArrayList<>();
                // Returns the instance that started this task, waiting for its construction to
                // finish if needed.
                List<StickerGroup> configGroups = StickerManager.getInstance().getGroups();
                // Newest rows first.
                Cursor cursor = stickerDatabase.db.query("sticker", null, null, null, null, null, "_id DESC");
                while (cursor.moveToNext()) {
                    String zipName = cursor.getString(cursor.getColumnIndex("zipName"));
                    String showName = cursor.getString(cursor.getColumnIndex("showName"));
                    int showCount = cursor.getInt(cursor.getColumnIndex("showCount"));
                    boolean autoDownload = cursor.getInt(cursor.getColumnIndex("autoDownload")) == 1;

                    // unlock flags come from the remote config entry of the same name
                    boolean newVersion = false;
                    boolean downloadApp = false;
                    boolean rateToUnlock = false;
                    // needDownloadApp is carried over only for groups that are neither
                    // auto-download nor version-locked. Example: autoDownload false,
                    // needNewVersionToUnlock false and needDownloadApp true give true;
                    // autoDownload true gives false.
                    for (StickerGroup configGroup : configGroups) {
                        if (TextUtils.equals(zipName, configGroup.zipName)) {
                            newVersion = configGroup.needNewVersionToUnlock;
                            rateToUnlock = configGroup.rateToUnlock;
                            downloadApp = !configGroup.autoDownload && !configGroup.needNewVersionToUnlock
                                    && configGroup.needDownloadApp;
                            break;
                        }
                    }

                    StickerGroup stickerGroup = new StickerGroup(zipName);
                    stickerGroup.showName = showName;
                    stickerGroup.autoDownload = autoDownload;
                    stickerGroup.showCount = showCount;
                    stickerGroup.needNewVersionToUnlock = newVersion;
                    stickerGroup.rateToUnlock = rateToUnlock;
                    stickerGroup.needDownloadApp = downloadApp;
                    savedGroups.add(stickerGroup);
                }
                cursor.close();
                temp = savedGroups;
            }
            // Empty when there is no database or it has no rows.
            if (temp.size() == 0) {
                List<?> groups = RemoteConfig2.getList("Application", "StickerList");
                // Walks config from the end, taking at most 20 entries. Example: 25 entries gives
                // i from 24 down to 5, as groups.size() - i runs 1 to 20; 3 entries gives all
                // three.
                for(int i = groups.size() - 1; i >= 0 && (groups.size() - i) <= 20; i--) {
                    Map<?, ?> group = (Map<?, ?>) groups.get(i);
                    String zipName = (String) group.get("zipName");
                    String showName = (String) group.get("showName");
                    int showCount = ConfigParser.toInt(group.get("showCount"));
                    boolean autoDownload = ConfigParser.toBoolean(group.get("autoDownload"));
                    boolean rateToUnlock = ConfigParser.toBoolean(group.get("rateToUnlock"));
                    boolean downloadApp = ConfigParser.toBoolean(group.get("needDownloadApp"));
                    boolean needWatchRewardVideo = ConfigParser.toBoolean(group.get("needWatchRewardVideo"));

                    StickerGroup stickerGroup = new StickerGroup(zipName);
                    stickerGroup.showName = showName;
                    stickerGroup.autoDownload = autoDownload;
                    stickerGroup.showCount = showCount;
                    stickerGroup.needNewVersionToUnlock = ConfigParser.toBoolean(group.get("needNewVersionToUnlock"));
                    stickerGroup.rateToUnlock = rateToUnlock;
                    stickerGroup.needDownloadApp = downloadApp;
                    stickerGroup.needWatchRewardVideo = needWatchRewardVideo;
                    temp.add(stickerGroup);
                }
                List<StickerGroup> copy = new ArrayList<>();
                copy.addAll(temp);
                // temp holds the last config entry first, so the reversed copy is saved in config
                // order.
                Collections.reverse(copy);
                StickerDatabase.getInstance().saveGroups(copy);
            } else {
                // Only each row's zipName is used here. The result holds the matching cachedGroups
                // objects in database order, so config flags replace those read above. Rows with
                // no config match are dropped, which can leave the list empty without taking the
                // fallback.
                synchronized (cacheLock) {
                    List<StickerGroup> matchedGroups = new ArrayList<>();
                    for(int l = 0; l < temp.size(); l++) {
                        for(int m = 0; m < cachedGroups.size(); m++) {
                            if(TextUtils.equals(cachedGroups.get(m).zipName, temp.get(l).zipName)) {
                                matchedGroups.add(cachedGroups.get(m));
                            }
                        }
                    }
                    temp = matchedGroups;
                }
            }

            // notifyAll wakes every thread blocked in waitForLoadedGroups.
            synchronized (loadLock) {
                loadedGroups = temp;
                loadLock.notifyAll();
            }
            return null;
        }
    }

    /**
     * Waits for the load task to set loadedGroups. Auto-download groups and groups already listed
     * are skipped. Others go to the front, are saved, and trigger "sticker_update_finish".
     */
    public final void addGroup(StickerGroup group) {
        waitForLoadedGroups();
        // The download state is refreshed even for a group that is then skipped; contains compares
        // with StickerGroup.equals.
        group.downloadState = group.checkDownloadState();
        if (group.autoDownload || loadedGroups.contains(group)) {
            return;
        }
        // Front insertion keeps the newest group first, like the newest-first database query.
        loadedGroups.add(0, group);
        StickerDatabase.getInstance().saveGroup(group);
        EventData eventData = new EventData();
        eventData.put("key_sticker_name", group.zipName);
        // Subscribers get the group's zipName under key_sticker_name.
        EventBus.post("sticker_update_finish", eventData);
    }
}
