/*
 * Keeps ad slots stocked by asking the matching ad manager to load one more ad whenever its cached
 * count reaches zero, then checking again after a delay and retrying up to a limit read from
 * remote config. All of this runs on one Handler as messages that carry a PreloadChance: code -1
 * checks and loads, 0 clears the retry state, 1 reloads during a retry, and 2 checks again after
 * the delay. Separately, named chances saved in the "kc_ad_preload" preferences are refreshed on a
 * timer, hourly by default, until their saved duration runs out, and then their name is dropped
 * from the saved set.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPreloader {

    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps other threads from
     * seeing a half-built instance.
     */
    private volatile static AdPreloader instance;
    // 重试间隔5分钟
    private static int retryDelayMs = 300000;

    /**
     * Every chance ever requested through preload; entries are only added, so each name and type
     * pair keeps one lasting object.
     */
    private List<PreloadChance> chances = new ArrayList<>();
    /**
     * Retry attempts per chance. PreloadChance has no equals or hashCode, so keys match by object
     * identity, which works because findOrCreateChance returns the same object for the same name
     * and type.
     */
    private Map<PreloadChance, Integer> retryCounts = new HashMap<>();
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance, and that thread must have one.
     */
    private PreloadHandler handler = new PreloadHandler();

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    private AdPreloader() {
        // Each saved name is posted rather than refreshed here, so the refresh happens after
        // construction finishes, on the handler's thread.
        Set<String> savedChances = getPreferences().getStringSet("chance_names", Collections.emptySet());
        for (String name : savedChances) {
            handler.post(() -> restoreChance(name));
        }
    }

    private void restoreChance(String chanceName) {
        refreshChance(chanceName);
    }

    /**
     * Reuses or creates the chance for this name and type and queues a -1 check for it.
     */
    public final void preload(String adName, int adType) {
        PreloadChance chance = findOrCreateChance(adName, adType);
        sendLoadMessage(chance);
    }

    private void sendLoadMessage(PreloadChance chance) {
        Message msg = Message.obtain();
        msg.what = -1;
        msg.obj = chance;
        handler.sendMessage(msg);
    }

    private PreloadChance findOrCreateChance(String adName, int adType) {
        for (PreloadChance chance : chances) {
            // TextUtils.equals treats two null names as equal, so a null name is matched like any
            // other.
            if (TextUtils.equals(chance.adName, adName) && chance.adType == adType) {
                return chance;
            }
        }
        PreloadChance chance = new PreloadChance(adName, adType);
        chances.add(chance);
        return chance;
    }

    private void refreshChance(String chanceName) {
        SharedPreferences preferences = getPreferences();
        long now = System.currentTimeMillis();
        int adType = preferences.getInt("preload_ad_type_" + chanceName, -1);
        // -1 is the default when no ad type was saved under this name, which means there is
        // nothing to refresh.
        if (adType == -1) {
            return;
        }
        long chanceTime = preferences.getLong("preload_time_" + chanceName, 0L);
        // Defaults are start time 0, an interval of one hour (3600000 ms) and a duration of 0, so
        // with no saved duration any call counts as expired.
        long chanceInterval = preferences.getLong("preload_interval_" + chanceName, 3600000L);
        long chanceDuration = preferences.getLong("preload_duration_" + chanceName, 0L);

        // Example: saved at time 1000 with a duration of 600000, a call at 500000 refreshes, while
        // a call at 700000 drops the name because 699000 > 600000.
        if (now - chanceTime > chanceDuration) {
            // Copied into a new set because the set returned by getStringSet must not be changed
            // in place.
            Set<String> chances = new HashSet<>(getPreferences().getStringSet("chance_names", Collections.emptySet()));
            chances.remove(chanceName);
            getPreferences().edit().putStringSet("chance_names", chances).apply();
        } else {
            EventLogger.logEvent("KCAdPreload", "chance", chanceName, "action", "refresh");
            AdConfigStore.saveChance(chanceName, adType);

            // Scheduled on the uptime clock with chanceName as the token, so this repeats every
            // interval until the chance expires or its type key disappears.
            handler.postAtTime(() -> refreshChanceLater(chanceName), chanceName, SystemClock.uptimeMillis() + chanceInterval);
        }
    }

    private void refreshChanceLater(String chanceName) {
        refreshChance(chanceName);
    }


    final class PreloadHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages built by this class carry a PreloadChance; anything else is ignored.
            if (!(msg.obj instanceof PreloadChance)) {
                return;
            }

            PreloadChance chance = (PreloadChance) msg.obj;
            switch (msg.what) {
                case -1: {
                    int remain = 0;
                    // Types 0 to 3 each read one manager's cached count; any other type falls back
                    // to the express count.
                    switch (chance.adType) {
                        case 0:
                            remain = NativeAdManager.getAdCount(chance.adName);
                            break;
                        case 1:
                            remain = ExpressAdManager.getPlacementCount(chance.adName);
                            break;
                        case 2:
                            remain = AdPlacementManager.getCachedCount(chance.adName);
                            break;
                        case 3:
                            remain = RewardAdManager.getAdCount(chance.adName);
                            break;
                        default:
                            remain = ExpressAdManager.getPlacementCount(chance.adName);
                            break;
                    }

                    // Nothing is cached, so the code clears old retry state first (message 0 is
                    // queued ahead of anything delayed), requests one load, then checks again
                    // after retryDelayMs.
                    if (remain <= 0) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = chance;
                        handler.sendMessage(message);

                        // There is no default branch, so an unknown type loads nothing but is
                        // still checked again.
                        switch (chance.adType) {
                            case 0:
                                NativeAdManager.recordView(1, chance.adName);
                                break;
                            case 1:
                                ExpressAdManager.recordPlacement(1, chance.adName);
                                break;
                            case 2:
                                AdPlacementManager.preload(1, chance.adName);
                                break;
                            case 3:
                                RewardAdManager.recordView(1, chance.adName);
                                break;
                        }
                        Message message2 = Message.obtain();
                        message2.what = 2;
                        message2.obj = chance;
                        handler.sendMessageDelayed(message2, retryDelayMs);
                    }

                    break;
                }
                case 0: {
                    // Resets the chance: its retry count is forgotten and any pending reload (what
                    // 1) for the same chance object is dropped.
                    retryCounts.remove(chance);
                    removeMessages(1, chance);
                    break;
                }
                case 1: {
                    // A limit of 0 turns retries off. The containsKey check skips the reload when
                    // the retry state has already been cleared.
                    if (RemoteConfig2.getInt(0,
                            new String[]{"Application", "Ads", "PreloadRetryCount"}) != 0 &&
                            retryCounts.containsKey(chance)) {

                        switch (chance.adType) {
                            case 0:
                                NativeAdManager.recordView(1, chance.adName);
                                break;
                            case 1:
                                ExpressAdManager.recordPlacement(1, chance.adName);
                                break;
                            case 2:
                                AdPlacementManager.preload(1, chance.adName);
                                break;
                            case 3:
                                RewardAdManager.recordView(1, chance.adName);
                                break;
                        }
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = chance;
                        handler.sendMessageDelayed(message, retryDelayMs);
                    }
                    break;
                }
                case 2: {
                    int remain = 0;
                    switch (chance.adType) {
                        case 0:
                            remain = NativeAdManager.getAdCount(chance.adName);
                            break;
                        case 1:
                            remain = ExpressAdManager.getPlacementCount(chance.adName);
                            break;
                        case 2:
                            remain = AdPlacementManager.getCachedCount(chance.adName);
                            break;
                        case 3:
                            remain = RewardAdManager.getAdCount(chance.adName);
                            break;
                        default:
                            remain = ExpressAdManager.getPlacementCount(chance.adName);
                            break;
                    }

                    // Example with a limit of 2: the first empty check stores 1 and reloads, the
                    // second stores 2 and reloads, and the third sees 2 >= 2 and queues a reset,
                    // so at most two retries follow the first load.
                    if (remain == 0) {
                        if (retryCounts.containsKey(chance)) {
                            int retryCount = retryCounts.get(chance);
                            if (retryCount >= RemoteConfig2.getInt(0,
                                    new String[]{"Application", "Ads", "PreloadRetryCount"})) {
                                Message message = Message.obtain();
                                message.what = 0;
                                message.obj = chance;
                                handler.sendMessage(message);
                                break;
                            }
                            retryCounts.put(chance, retryCount + 1);
                        } else {
                            retryCounts.put(chance, 1);
                        }

                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = chance;
                        handler.sendMessage(message);
                        break;
                    }

                    // The count is not zero, so the retry run ends.
                    retryCounts.remove(chance);
                    break;
                }
            }
        }
    }

    final class PreloadChance {
        int adType;
        String adName;

        PreloadChance(String adName, int adType) {
            this.adName = adName;
            this.adType = adType;
        }
    }

    /**
     * Every read and write of saved chances goes through this one private preferences file.
     */
    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("kc_ad_preload", Context.MODE_PRIVATE);
    }
}
