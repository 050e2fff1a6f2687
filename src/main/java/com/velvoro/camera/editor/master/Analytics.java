package com.velvoro.camera.editor.master;

/** Screen analytics, and the album that saved photos go to (a setting, when the config enables it). */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private static final String PREFS = "analytics";
    private static final String KEY_SAVE_ALBUM = "save_album";
    private static final String DEFAULT_ALBUM = "Camera";

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void trackScreen() {
        EventLogger.logEvent("album_screen_viewed");
    }

    public static void onGalleryOpened() {
        EventLogger.logEvent("gallery_opened");
    }

    public static void onSaveClicked() {
        EventLogger.logEvent("save_clicked");
    }

    public static boolean isSaveAlbumEnabled() {
        return RemoteConfig2.getBoolean(true, "Application", "SaveAlbum", "enable");
    }

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance(PREFS);
    }

    public static String getSaveAlbum() {
        return prefs().getString(KEY_SAVE_ALBUM, DEFAULT_ALBUM);
    }

    public static void setSaveAlbum(String album) {
        prefs().putString(KEY_SAVE_ALBUM, album);
    }
}
