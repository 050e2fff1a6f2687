/*
 * One SharedPrefs wrapper per file name, with typed getters and putters over SharedPreferences.
 * Every putter commits with apply(), so the write happens in the background while later reads in
 * this process already see the value. getInstance() with no arguments opens the file named after
 * the package plus "_preferences". registerObserver turns a change of one key in one file into a
 * ContentObserver.dispatchChange call.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named preference files. getInstance() is the app's default file; each name has one instance.
 * registerObserver tells a ContentObserver when one key of one file changes.
 */
public final class SharedPrefs {
    /**
     * Keyed by file name only, so later calls with a different Context get the first instance made
     * for that name.
     */
    private static final Map<String, SharedPrefs> instances = new HashMap<>();
    /** Held here because SharedPreferences keeps its change listeners only weakly. */
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> observers = new ArrayList<>();

    private final SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs getInstance() {
        Context context = AppContext.getContext();
        return getInstance(context, context.getPackageName() + "_preferences");
    }

    public static SharedPrefs getInstance(String name) {
        return getInstance(AppContext.getContext(), name);
    }

    public static SharedPrefs getInstance(Context context, String name) {
        synchronized (instances) {
            SharedPrefs store = instances.get(name);
            if (store == null) {
                // The application Context is preferred, so a cached instance never holds on to an
                // Activity.
                store = new SharedPrefs(context.getApplicationContext() != null ? context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                        : context.getSharedPreferences(name, Context.MODE_PRIVATE));
                instances.put(name, store);
            }
            return store;
        }
    }

    /**
     * The observer fires once per change of key in file, with selfChange false and a null Uri.
     */
    public static void registerObserver(final ContentObserver observer, String file, final String key) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
                // Written as key.equals(changedKey), so a null changedKey only fails the match.
                if (key.equals(changedKey)) {
                    observer.dispatchChange(false, null);
                }
            }
        };
        synchronized (observers) {
            observers.add(listener);
        }
        // getInstance(file) goes through AppContext, so that Context must be set before this call.
        getInstance(file).prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // Missing keys read as 0.
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removes every key in this file, again with apply().
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
