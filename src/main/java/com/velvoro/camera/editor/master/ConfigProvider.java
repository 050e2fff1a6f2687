package com.velvoro.camera.editor.master;

import java.util.List;
import java.util.Map;

/** Source of the config tree that RemoteConfig2 reads; each read takes the path of keys from the root. */
public interface ConfigProvider {
    String getString(String defaultValue, String... keys);

    int getInt(int defaultValue, String... keys);

    boolean getBoolean(boolean defaultValue, String... keys);

    float getFloat(String... keys);

    Map<String, ?> getMap(String... keys);

    List<?> getList(String... keys);

    boolean hasKey(String... keys);

    void refresh();

    void setListener(Callback callback);

    void setProperty(String name, Object value);
}
