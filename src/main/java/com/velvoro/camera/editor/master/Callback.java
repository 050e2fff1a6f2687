package com.velvoro.camera.editor.master;

/** Told when the config document has changed (RemoteConfig2.addListener, ConfigProvider.setListener). */
public interface Callback {
    void onConfigChanged();
}
