/*
 * Keeps one cached wrapper per preferences file name, created from the app context on first
 * request. Writes go through SharedPreferences.apply under a per-key striped lock, while reads
 * take no lock. While prefs is null, calls go to fallbackStore instead.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class PrefsCache {
  private static Map<String, PrefsCache> instances = new HashMap<>();
  public SharedPreferences prefs;
  public SharedPrefs fallbackStore;

  /**
   * Synchronized so that two threads asking for the same name get the same instance.
   */
  public synchronized static PrefsCache getInstance(String name) {
    PrefsCache cache = instances.get(name);
    if (cache == null) {
      cache = new PrefsCache(AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
      instances.put(name, cache);
    }
    return cache;
  }

  private PrefsCache(SharedPreferences preferences) {
    this.prefs = preferences;
  }

  public final void putInt2(String key, int value) {
    synchronized (lockFor(key)) {
      if (prefs == null) {
        fallbackStore.putInt(key, value);
      } else {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putInt(key, value).apply();
      }
    }
  }

  public final long getLong(String key, long defaultValue) {
    return prefs == null ? fallbackStore.getLong(key, defaultValue) : prefs.getLong(key, defaultValue);
  }

  public final void putLong2(String key, long value) {
    synchronized (lockFor(key)) {
      if (prefs == null) {
        fallbackStore.putLong(key, value);
      } else {
        prefs.edit().putLong(key, value).apply();
      }
    }
  }

  // Lock striping: the boxed remainder lies in the Integer cache, so equal keys share one lock object.
  public static Object lockFor(String key) {
    int hash = key.hashCode();
    int lockCount = 128;
    // The remainder takes the sign of the hash, so it lies in -127..127, all inside the Integer
    // cache; a hash of -5 gives the lock -5.
    return (hash % lockCount);
  }
}
