package com.velvoro.camera.editor.master;

import android.app.Activity;

/**
 * Whether the in-app album follows new saves (remote config Application.Album.RefreshAfterSave,
 * on by default): the save page opens the gallery index and refreshes it as the photo is written.
 */
final class AlbumSettings {
    private AlbumSettings() {
    }

    static boolean isEnabled() {
        return RemoteConfig2.getBoolean(true, "Application", "Album", "RefreshAfterSave");
    }

    /** Loads the gallery index for the album the save page leads back to. */
    static void open(Activity activity) {
        GalleryManager.getInstance().load();
    }

    static void refresh() {
        if (isEnabled()) {
            GalleryManager.getInstance().refresh();
        }
    }
}
