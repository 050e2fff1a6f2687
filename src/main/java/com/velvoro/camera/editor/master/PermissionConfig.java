package com.velvoro.camera.editor.master;

/**
 * Permission-related switches from the remote config.
 */
public final class PermissionConfig {
    private static final PermissionConfig INSTANCE = new PermissionConfig();

    private PermissionConfig() {
    }

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the album shows its guide to photos kept by other apps. */
    public boolean shouldShowThirdAppAlbumGuide() {
        return RemoteConfig2.getBoolean(false, "Application", "Permission", "ThirdAppAlbumGuide");
    }
}
