package com.velvoro.camera.editor.master;

/**
 * What the home and camera pages ask of the activity that hosts them.
 */
public interface HomeCallbacks {
    /** Shows page 0 (home) or 1 (camera); from names the trigger, selection is an item to apply. */
    void navigateTo(int page, String from, Object selection);

    void enableBack();

    boolean isBackEnabled();

    void setPagingEnabled(boolean enabled);

    boolean shouldShowPermissionDialog();

    void onCameraPermissionMissing();
}
