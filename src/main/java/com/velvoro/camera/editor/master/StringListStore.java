package com.velvoro.camera.editor.master;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Lists of strings kept under keys of one preference file, each stored as a JSON array. */
public final class StringListStore {
    private final SharedPrefs prefs;

    private StringListStore(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    public static StringListStore forPath(String prefsName) {
        return new StringListStore(SharedPrefs.getInstance(prefsName));
    }

    /** The stored list, or an empty one when there is none. */
    public List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        String stored = prefs.getString(key, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logger2.logError(e);
            }
        }
        return list;
    }

    public void putList(String key, List<String> list) {
        prefs.putString(key, new JSONArray(list).toString());
    }
}
