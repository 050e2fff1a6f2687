/*
 * Loads a JSON asset once, at construction, into a tree of HashMaps, ArrayLists and JSON scalars,
 * and answers typed lookups by walking a path of keys from the root. Each getter calls find and
 * then converts the value or falls back to its default. A missing asset, bad JSON, a missing key
 * or a value of the wrong type all give the default rather than an exception. refresh swaps in a
 * freshly loaded tree and then calls the listener on the caller's thread.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ConfigProvider that CameraApplication installs: the config tree is the JSON document shipped in
 * the app's assets (config.json), read into maps and lists. refresh() reads it again and tells the listener.
 */
public class AssetConfigProvider implements ConfigProvider {
    public static final String ASSET_NAME = "config.json";
    private static final String TAG = "AssetConfigProvider";

    private final Context context;
    private final String assetName;
    /**
     * volatile so a tree swapped in by refresh on one thread is seen by getters on other threads.
     */
    private volatile Map<String, Object> root = Collections.emptyMap();
    private Callback listener;

    public AssetConfigProvider(Context context) {
        this(context, ASSET_NAME);
    }

    public AssetConfigProvider(Context context, String assetName) {
        // Keeps the application context where there is one, so the provider does not hold on to
        // the Context it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.assetName = assetName;
        this.root = load();
    }

    private Map<String, Object> load() {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks and decodes only once the whole asset is buffered, so a
            // multi-byte UTF-8 character split across two reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return toMap(new JSONObject(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read " + assetName, e);
            // An empty root makes every lookup fall back to its default.
            return Collections.emptyMap();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON null becomes a Java null, so find reports such a key as absent and hasKey returns
        // false for it.
        return value == JSONObject.NULL ? null : value;
    }

    /** The value at the path of keys, or null where any key is missing. */
    private Object find(String... keys) {
        Object node = root;
        for (String key : keys) {
            // A path that runs through a scalar or a list ends here with null; for example, keys a
            // then b where a is 5.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @Override
    public String getString(String defaultValue, String... keys) {
        Object value = find(keys);
        // Scalars are turned into strings: a JSON 3 returns "3" and true returns "true". Objects
        // and arrays give the default.
        return value == null || value instanceof Map || value instanceof List ? defaultValue : String.valueOf(value);
    }

    @Override
    public int getInt(int defaultValue, String... keys) {
        Object value = find(keys);
        if (value instanceof Number) {
            // Fractions are truncated, so 2.9 gives 2. A string such as " 42 " parses to 42, while
            // "4.5" falls through to the default.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    @Override
    public boolean getBoolean(boolean defaultValue, String... keys) {
        Object value = find(keys);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Only true or false, in any case, count; "yes" or "1" return the default.
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    @Override
    public float getFloat(String... keys) {
        Object value = find(keys);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Unlike the other getters this one takes no default: anything missing or unparsable gives
        // 0.
        return 0f;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, ?> getMap(String... keys) {
        Object value = find(keys);
        // Returns the tree's own map, not a copy. A missing or non-object path gives a new empty
        // map, whereas getList gives null.
        return value instanceof Map ? (Map<String, ?>) value : new HashMap<String, Object>();
    }

    @Override
    public List<?> getList(String... keys) {
        Object value = find(keys);
        return value instanceof List ? (List<?>) value : null;
    }

    @Override
    public boolean hasKey(String... keys) {
        return find(keys) != null;
    }

    @Override
    public void refresh() {
        root = load();
        // Read once into a local, so a setListener(null) on another thread between the check and
        // the call cannot cause a NullPointerException.
        Callback callback = listener;
        if (callback != null) {
            callback.onConfigChanged();
        }
    }

    @Override
    public void setListener(Callback callback) {
        listener = callback;
    }

    /** The bundled document has no use for properties (the ad placements in use). */
    @Override
    public void setProperty(String name, Object value) {
    }
}
