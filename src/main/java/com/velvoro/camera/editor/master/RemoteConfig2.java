/*
 * Static facade over a swappable ConfigProvider. Each getter reads the volatile provider into a
 * local once and returns its fallback when no provider is set. setProvider installs a provider and
 * gives it a callback that copies the listener list under its lock, then notifies each listener
 * outside the lock, so listeners can add or remove themselves during a change. Separately, it
 * holds two plain maps set by setRemoteConfig and setAppConfig, and the remote one backs
 * getCachedString.
 */
package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteConfig2 {
    private static volatile ConfigProvider provider;
    private static Map<String, ?> appConfig = new HashMap<>();
    private static Map<String, ?> remoteConfig = new HashMap<>();
    private static final ArrayList<Callback> listeners = new ArrayList<Callback>();

    public static Map<String, ?> getConfigMap(String... keys) {

        // Reading the volatile field once keeps the null check and the call on the same provider
        // even if another thread swaps it in between.
        ConfigProvider provider = RemoteConfig2.provider;
        Map<String, ?> map;
        if (provider == null) {
            // Without a provider, a new empty map is returned instead of null.
            map = new HashMap<String, Object>();
            return map;
        }
        return provider.getMap(keys);
    }

    public static String getString(String defaultValue, String... keys) {

        ConfigProvider provider = RemoteConfig2.provider;
        String result = defaultValue;
        if (provider != null) {
            // Only provider values are trimmed; the default is returned exactly as passed.
            result = provider.getString(defaultValue, keys).trim();
        }
        return result;
    }

    public static int getInt(int defaultValue, String... keys) {
        ConfigProvider provider = RemoteConfig2.provider;
        int result = defaultValue;
        if (provider != null) {
            result = provider.getInt(defaultValue, keys);
        }
        return result;
    }

    public static float getFloat(String... keys) {
        ConfigProvider provider = RemoteConfig2.provider;
        // Without a provider the result is 0.1, the same rate TridentLogEventManager falls back to
        // for out-of-range sampling.
        float result = 0.1f;
        if (provider != null) {
            result = provider.getFloat(keys);
        }
        return result;
    }

    public static boolean getBoolean(boolean defaultValue, String... keys) {
        ConfigProvider provider = RemoteConfig2.provider;
        boolean result = defaultValue;
        if (provider != null) {
            result = provider.getBoolean(defaultValue, keys);
        }
        return result;
    }

    /** The list at the path, or null when there is none. */
    public static List getList(String... keys) {
        ConfigProvider provider = RemoteConfig2.provider;
        return provider == null ? null : provider.getList(keys);
    }

    public static boolean hasKey(String... keys) {
        ConfigProvider provider = RemoteConfig2.provider;
        return provider != null && provider.hasKey(keys);
    }

    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
        if (configProvider != null) {
            configProvider.setListener(new Callback() {
                @Override
                public final void onConfigChanged() {
                    List<Callback> tempListeners = null;

                    synchronized (listeners) {
                        // The copy lets callbacks run without holding the lock, and keeps a
                        // listener that adds or removes listeners from disturbing the loop.
                        tempListeners = new ArrayList<Callback>(listeners);
                    }
                    for (Callback callback : tempListeners) {
                        callback.onConfigChanged();
                    }
                }
            });
        }
    }

    public static void refresh() {
        ConfigProvider provider = RemoteConfig2.provider;
        if (provider != null) {
            provider.refresh();
        }
    }

    public static void addListener(Callback callback) {
        synchronized (listeners) {
            // Adding a listener twice has no effect, so each listener is notified once per change.
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    public static void removeListener(Callback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    public static void setProperty(String propertyName, Object value) {
        ConfigProvider provider = RemoteConfig2.provider;
        if (provider != null) {
            provider.setProperty(propertyName, value);
        }
    }

    public static void setRemoteConfig(Map<String, ?> config) {
        // A null map is ignored and the previous map stays in use.
        if (config != null) {
            remoteConfig = config;
        }
    }

    public static void setAppConfig(Map<String, ?> config) {
        if (config != null) {
            appConfig = config;
        }
    }

    public static String getCachedString(String key) {
        Map<String, ?> r = remoteConfig;
        try {
            // A missing key returns null. A non-string value makes the cast throw
            // ClassCastException, which is logged and turned into an empty string.
            return (String) r.get(key);
        } catch (Throwable throwable) {
            try { CrashReporter.getInstance().logException(throwable); } catch (Throwable ignored) {}
            return "";
        }
    }

    public static String getAcbAdsConfig() {
        return getCachedString("acbads");
    }

    /** Ad vendor name (lower case) to its short type for analytics; "other" for the rest. */
    public static Map<String, ?> getVendorTypeMap() {
        return getConfigMap("acbads", "vendorTypes");
    }

    public static Map<String, ?> getAppConfig() {
        return appConfig;
    }
}
