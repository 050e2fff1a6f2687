/*
 * Holds the live sticker catalogue as a lazily created singleton. Remote config is built into a
 * flat list of every configured sticker and into a list of groups. Two synthetic groups, hot and
 * new, hold copies of named stickers and are placed first, so groups read hot, new, then the
 * configured groups. The hot order can be shuffled and saved to shared prefs, and later loads
 * replay the saved order. A separate index maps category names to similar stickers, and a prefs
 * string records the user's own sticker names. getGroups returns a copy in which the daily
 * recommended sticker may sit at the top of hot.
 */
package com.velvoro.camera.editor.master;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveStickerManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LiveStickerManager instance;

    /**
     * Every sticker from the configured groups, in config order; the hot, new and my copies are
     * not in it.
     */
    private List<LiveSticker> allStickers;

    public List<LiveStickerGroup> groups;
    /**
     * Copy of groups with the recommended sticker placed first in hot, or null when there is no
     * recommendation.
     */
    private List<LiveStickerGroup> filteredGroups;

    /**
     * Maps a category name to the stickers named in that category's similar list.
     */
    HashMap<String, List<LiveSticker>> stickersByCategory;
    /**
     * Maps a sticker name to every category whose similar list names it.
     */
    HashMap<String, List<String>> similarGroupNames;

    private LiveStickerManager() {
        allStickers = new ArrayList<>();
        groups = new ArrayList<>();

        stickersByCategory = new HashMap<>();
        similarGroupNames = new HashMap<>();

        // The similar index is built after loadGroups because it reads allStickers.
        loadGroups(false);
        buildSimilarIndex();

        // Preloading runs on AsyncTask's shared background executor, so the constructor does not
        // wait for it.
        AsyncTask.execute(LiveSticker::preload);
    }

    public static LiveStickerManager getInstance() {
        if (instance == null) {
            synchronized (LiveStickerManager.class) {
                if (instance == null) {
                    instance = new LiveStickerManager();
                }
            }
        }

        return instance;
    }

    /**
     * Clears groups and allStickers and rebuilds both from remote config, so calling it again
     * refreshes them. With randomHotListOnSort false, the saved hot order is replayed; with true,
     * a new order is drawn and saved.
     */
    public final void loadGroups(boolean randomHotListOnSort) {
        List<Map> groupConfigs = RemoteConfig2.getList("Application", "LiveStickerGroupConfig", "LiveStickerGroupList");
        List newList = new ArrayList(RemoteConfig2.getList("Application", "LiveStickerGroupConfig", "NewList"));
        List rewordvideo = RemoteConfig2.getList("Application", "RewardVideo", "rewardVideoConfig", "livesticker");

        groups.clear();
        allStickers.clear();

        Locale locale = Locale.getDefault();
        String curLanguage = locale.getLanguage();

        for (Map groupConfig : groupConfigs) {
            String group = (String) groupConfig.get("groupName");
            // The display name is picked by the device's language code, such as en; a language
            // with no entry gives a null show name.
            String groupShowNamesStr = (String) ((Map) groupConfig.get("groupShowName")).get(curLanguage);
            LiveStickerGroup liveStickerGroup = new LiveStickerGroup(group);
            liveStickerGroup.showName = groupShowNamesStr;
            List<Map> stickersConfig = (List<Map>) groupConfig.get("LiveStickers");

            for (Map stickerConfig : stickersConfig) {
                String name = (String) stickerConfig.get("name");
                String showNamesStr = (String) stickerConfig.get("showName");
                LiveSticker liveSticker = new LiveSticker(name);
                liveSticker.groupName = group;
                liveSticker.showName = showNamesStr;
                liveSticker.autoDownload = ConfigParser.toBoolean(stickerConfig.get("autoDownload"));
                liveSticker.needNewVersionToUnlock = ConfigParser.toBoolean(stickerConfig.get("needNewVersionToUnlock"));
                liveSticker.rateToUnlock = ConfigParser.toBoolean(stickerConfig.get("rateToUnlock"));
                // Reward-video unlock is set when the sticker's name appears in the reward video
                // config list.
                liveSticker.rewardVideoToUnlock = rewordvideo.contains(liveSticker.name);

                liveStickerGroup.addSticker(liveSticker);
                allStickers.add(liveSticker);
            }
            groups.add(liveStickerGroup);
            // The flag is set while the first configured group is processed, so only that group's
            // local stickers are added to the my list. Later loads skip this step while the flag
            // stays set.
            if (!SharedPrefs.getInstance().getBoolean("hasAddLocalLiveStickerToMy", false)) {
                SharedPrefs.getInstance().putBoolean("hasAddLocalLiveStickerToMy", true);
                List<LiveSticker> stickers = liveStickerGroup.stickers;
                // Walks backwards because addToMyStickers puts each name first. Local stickers a,
                // b, c are added as c, b, a and end up stored as a;b;c.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    LiveSticker sticker = stickers.get(i);
                    if (sticker.isLocal()) {
                        addToMyStickers(sticker.name);
                    }
                }
            }
        }

        List<String> hotList = new ArrayList(RemoteConfig2.getList("Application", "LiveStickerGroupConfig", "HotList"));

        if (!randomHotListOnSort) {
            // 1.read the saved order, remove all the prefixed name from hot list
            // 2.add the unprefixed name to the prefixed name list
            String hotStickerStr = SharedPrefs.getInstance().getString("hotLiveStickerListRandomOrder", "");
            List<String> prefixedNameList;
            if (!TextUtils.isEmpty(hotStickerStr)) {
                prefixedNameList = Arrays.asList(hotStickerStr.split(";"));
            } else {
                prefixedNameList = Collections.emptyList();
            }
            if (prefixedNameList.size() > 0) {
                // remove all the prefixed name from hot list
                List<String> reorderedKsList = new ArrayList<>();

                // Names in the saved order that are still in the hot list move to the front in
                // saved order. Stale saved names are dropped, and the rest keep config order.
                // Example: hot list a, b, c, d with saved c;z;a gives c, a, b, d.
                for (String prefixedName : prefixedNameList) {
                    if (hotList.remove(prefixedName)) {
                        reorderedKsList.add(prefixedName);
                    }
                }
                reorderedKsList.addAll(hotList);
                hotList = reorderedKsList;
            }
        } else {
            // re-order the prefix sticker names and write them back to prefs
            List<String> prefix;
            // Only the first 30 names are shuffled, and the tail keeps config order after them.
            // prefix is a view of the config copy, and hotList is rebound to a fresh copy of the
            // tail before the shuffle, so the shuffle does not touch the tail.
            if (hotList.size() > 30) {
                // prefix top 30 stickers
                prefix = hotList.subList(0, 30);
                hotList = new ArrayList<>(hotList.subList(30, hotList.size()));
            } else {
                prefix = hotList;
                hotList = new ArrayList<>();
            }
            Collections.shuffle(prefix);
            hotList.addAll(0, prefix);
            String joinedHotNames = joinNames(hotList);
            // The full new order is saved with the current time, and later loads without shuffling
            // replay it.
            saveHotOrder(joinedHotNames);
        }

        LiveStickerGroup hotGroup = new LiveStickerGroup("hot");
        hotGroup.showName = AppContext.getContext().getString(R.string.a10);

        // Each hot name becomes a copy of the first sticker with that name, regrouped as hot, and
        // names with no sticker are skipped. Because it is a copy, the original sticker keeps its
        // own group name.
        for (String name : hotList) {
            for (LiveSticker sticker : allStickers) {
                if (TextUtils.equals(name, sticker.name)) {
                    LiveSticker hotGroupSticker = new LiveSticker(sticker.name);
                    hotGroupSticker.groupName = "hot";
                    hotGroupSticker.showName = sticker.showName;
                    hotGroupSticker.autoDownload = sticker.autoDownload;
                    hotGroupSticker.needNewVersionToUnlock = sticker.needNewVersionToUnlock;
                    hotGroupSticker.rateToUnlock = sticker.rateToUnlock;
                    hotGroupSticker.rewardVideoToUnlock = sticker.isRewardVideoToUnlock();
                    hotGroup.addSticker(hotGroupSticker);
                    break;
                }
            }
        }

        LiveStickerGroup newGroup = new LiveStickerGroup("new");
        newGroup.showName = AppContext.getContext().getString(R.string.a12);

        // New-group copies are built the same way, from the new list.
        for (String name : (List<String>) newList) {
            for (LiveSticker sticker : allStickers) {
                if (TextUtils.equals(name, sticker.name)) {
                    LiveSticker newGroupSticker = new LiveSticker(sticker.name);
                    newGroupSticker.groupName = "new";
                    newGroupSticker.showName = sticker.showName;
                    newGroupSticker.autoDownload = sticker.autoDownload;
                    newGroupSticker.needNewVersionToUnlock = sticker.needNewVersionToUnlock;
                    newGroupSticker.rateToUnlock = sticker.rateToUnlock;
                    newGroupSticker.rewardVideoToUnlock = sticker.isRewardVideoToUnlock();
                    newGroup.addSticker(newGroupSticker);
                    break;
                }
            }
        }
        // Inserting new and then hot at index 0 leaves the order hot, new, then the configured
        // groups.
        groups.add(0, newGroup);
        groups.add(0, hotGroup);

        Logger2.log("loadLiveStickerGroups liveStickerGroups size= " + groups.size() + " liveStickerList size= " + allStickers.size());
    }

    /**
     * Inverts the SpecificCategory config, then groups stickers by category. Example: category cat
     * with similar list a, b gives similarGroupNames a to [cat] and b to [cat], and
     * stickersByCategory cat to the stickers named a and b, in allStickers order. A sticker named
     * in several categories appears in each, and the contains check keeps repeats out of each
     * category.
     */
    public final void buildSimilarIndex() {
        stickersByCategory.clear();
        similarGroupNames.clear();

        List<Map> groupConfigs = RemoteConfig2.getList("Application", "LiveStickerGroupConfig", "SpecificCategory");
        for (Map groupConfig : groupConfigs) {
            List similarList = (List) groupConfig.get("similarList");
            String groupName = (String) groupConfig.get("groupName");
            for (String name : (List<String>) similarList) {
                if (!similarGroupNames.containsKey(name)) {
                    similarGroupNames.put(name, new ArrayList<>());
                }
                similarGroupNames.get(name).add(groupName);
            }
        }

        for (LiveSticker sticker : allStickers) {
            String name = sticker.name;
            if (similarGroupNames.containsKey(name)) {
                for (String groupName : similarGroupNames.get(name)) {
                    if (!stickersByCategory.containsKey(groupName)) {
                        stickersByCategory.put(groupName, new ArrayList<>());
                    }
                    if (!stickersByCategory.get(groupName).contains(sticker)) {
                        stickersByCategory.get(groupName).add(sticker);
                    }
                }
            }
        }
    }

    public final List<LiveSticker> getAllStickers() {
        // A new list, so callers cannot reorder or resize the manager's own list; the stickers in
        // it are shared.
        return new ArrayList<>(allStickers);
    }

    public final List<LiveStickerGroup> getGroups() {
        // Refreshes the recommendation first, then returns a copy of the filtered groups if
        // present, or else of the base groups.
        refreshFilteredGroups();
        if (filteredGroups != null) {
            return new ArrayList<>(filteredGroups);
        }
        return new ArrayList<>(groups);
    }

    /**
     * Searches only the configured stickers, so the result is the original rather than a hot, new
     * or my copy; returns null when no name matches.
     */
    public final LiveSticker findSticker(String name) {
        for (LiveSticker sticker : allStickers) {
            if (TextUtils.equals(sticker.name, name)) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Joins names with semicolons and drops the trailing one: a and b give a;b, and an empty list
     * gives an empty string.
     */
    public static String joinStickerNames(List<LiveSticker> stickers) {
        StringBuilder hotStickerStrBuilder = new StringBuilder();
        if (stickers.size() > 0) {
            for (LiveSticker sticker : stickers) {
                hotStickerStrBuilder.append(sticker.name + ";");
            }
            return hotStickerStrBuilder.subSequence(0, hotStickerStrBuilder.lastIndexOf(";")).toString();
        }
        return hotStickerStrBuilder.toString();
    }

    private static String joinNames(List<String> names) {
        StringBuilder hotStickerStrBuilder = new StringBuilder();
        if (names.size() > 0) {
            for (String name : names) {
                hotStickerStrBuilder.append(name + ";");
            }
            return hotStickerStrBuilder.subSequence(0, hotStickerStrBuilder.lastIndexOf(";")).toString();
        }
        return hotStickerStrBuilder.toString();
    }

    /**
     * Stores the hot order together with the time it was written.
     */
    public static void saveHotOrder(String joinedHotNames) {
        SharedPrefs.getInstance().putString("hotLiveStickerListRandomOrder", joinedHotNames);
        SharedPrefs.getInstance().putLong("lastRandomSortHotLiveStickerTime", System.currentTimeMillis());
    }

    /**
     * Moves the name to the front of the semicolon list and removes its first earlier occurrence.
     * Example: stored b;a;c with name a gives a;b;c, and with nothing stored the list becomes just
     * the name. Empty names are ignored.
     */
    static void addToMyStickers(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String myList = SharedPrefs.getInstance().getString("myLiveStickerNameList", "");
        if (!TextUtils.isEmpty(myList)) {
            String[] parts = myList.split(";");
            List<String> namesList = new ArrayList<>(Arrays.asList(parts));
            namesList.remove(name);
            namesList.add(0, name);
            StringBuilder strBuilder = new StringBuilder();
            for (String n : namesList) {
                strBuilder.append(n + ";");
            }
            name = strBuilder.subSequence(0, strBuilder.lastIndexOf(";")).toString();
        }
        SharedPrefs.getInstance().putString("myLiveStickerNameList", name);
    }

    private static List<String> loadMyStickerNames() {
        String myList = SharedPrefs.getInstance().getString("myLiveStickerNameList", "");
        if (!TextUtils.isEmpty(myList)) {
            return Arrays.asList(myList.split(";"));
        }
        return Collections.emptyList();
    }

    /**
     * Builds the my group in stored order, most recently added first, and skips names that are no
     * longer in the catalogue. Only the name, group and show name are copied; the unlock flags are
     * not.
     */
    public final LiveStickerGroup buildMyGroup() {
        List<String> ms = new ArrayList<>();
        ms.addAll(loadMyStickerNames());
        LiveStickerGroup myGroup = new LiveStickerGroup("my");
        myGroup.showName = AppContext.getContext().getString(R.string.a11);
        for (String name : ms) {
            for (LiveSticker sticker : allStickers) {
                if (TextUtils.equals(name, sticker.name)) {
                    LiveSticker mySticker = new LiveSticker(sticker.name);
                    mySticker.groupName = "my";
                    mySticker.showName = sticker.showName;
                    myGroup.addSticker(mySticker);
                    break;
                }
            }
        }
        return myGroup;
    }

    /**
     * ArrayList.addAll returns false for an empty source, so an empty group list yields null and
     * refreshFilteredGroups then leaves filteredGroups null.
     */
    private static List<LiveStickerGroup> copyGroups(List<LiveStickerGroup> src) {
        List<LiveStickerGroup> newList = new ArrayList<>();
        boolean copiedAll = newList.addAll(src);
        if (copiedAll) {
            return newList;
        }
        return null;
    }

    private void refreshFilteredGroups() {
        RecommendItem recommendItem = DailyRecommendManager.getInstance().getCurrentItem();
        if (recommendItem != null && recommendItem.sticker != null) {
            // A cached filtered list is rebuilt only when none exists yet or the recommendation
            // manager reports ready; otherwise the earlier result is kept.
            boolean needUpdate = filteredGroups == null ||
                    DailyRecommendManager.getInstance().ready;
            if (!needUpdate) {
                return;
            }
            filteredGroups = copyGroups(groups);
            if (filteredGroups == null) {
                return;
            }
            // put the recommended sticker at the top of the hot group
            LiveSticker sticker = recommendItem.sticker;
            // The recommended sticker object itself is relabeled hot, so a selection of it
            // restores to the hot tab.
            sticker.groupName = "hot";
            for (int j = 0; j < filteredGroups.size(); j++) {
                LiveStickerGroup g = filteredGroups.get(j);
                if ("hot".equals(g.name)) {
                    List<LiveSticker> stickers = g.stickers;
                    LiveStickerGroup newGroup = new LiveStickerGroup("hot");
                    newGroup.showName = g.showName;
                    newGroup.addStickers(stickers);
                    List<LiveSticker> newStickers = newGroup.stickers;
                    // Removing an existing equal entry before inserting at index 0 keeps the
                    // sticker from appearing twice in hot.
                    if (newStickers.contains(sticker)) {
                        newStickers.remove(sticker);
                    }
                    newStickers.add(0, sticker);

                    int groupIndex = filteredGroups.indexOf(g);
                    // The copied list gets the new hot group, while every other group object is
                    // shared with the base list.
                    filteredGroups.set(groupIndex, newGroup);
                }
            }
        } else {
            // Without a recommendation, getGroups falls back to the base groups.
            filteredGroups = null;
        }
    }
}
