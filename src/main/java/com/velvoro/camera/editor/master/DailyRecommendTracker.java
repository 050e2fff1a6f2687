package com.velvoro.camera.editor.master;

/**
 * Flags and counters of a feature group (e.g. "dailyRecommend"). A flag not set on this device
 * reads the config value Application/DailyRecommended/key, then the default. Events are logged
 * as group_key.
 */
public final class DailyRecommendTracker {
    private static final String PREFS = "daily_recommend_tracker";

    private DailyRecommendTracker() {
    }

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance(PREFS);
    }

    public static boolean getFlag(String group, String key, boolean defaultValue) {
        String name = group + "_" + key;
        if (prefs().getString("set_" + name, null) != null) {
            return prefs().getBoolean(name, defaultValue);
        }
        return RemoteConfig2.getBoolean(defaultValue, "Application", "DailyRecommended", key);
    }

    public static void setFlag(String group, String key, boolean value) {
        String name = group + "_" + key;
        prefs().putString("set_" + name, "1");
        prefs().putBoolean(name, value);
    }

    /** Adds one to the counter group_key and logs it. */
    public static void increment(String group, String key) {
        String name = "count_" + group + "_" + key;
        prefs().putInt(name, prefs().getInt(name, 0) + 1);
        trackEvent(group, key);
    }

    public static void recordClick(String group, String key) {
        increment(group, key);
    }

    public static void trackEvent(String group, String key) {
        EventLogger.logEvent(group + "_" + key);
    }
}
