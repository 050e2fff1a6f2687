package com.velvoro.camera.editor.master;

/**
 * Image urls of the app's own ad slots (daily module, list, last page), from the remote config;
 * empty when the config names none.
 */
public final class AdImageUrls {

    private AdImageUrls() {
    }

    public static String getDailyModuleAdUrl() {
        return RemoteConfig2.getString("", "Application", "Ads", "AdImages", "DailyModule");
    }

    public static String getListAdUrl() {
        return RemoteConfig2.getString("", "Application", "Ads", "AdImages", "List");
    }

    public static String getLastPageAdUrl() {
        return RemoteConfig2.getString("", "Application", "Ads", "AdImages", "LastPage");
    }
}
