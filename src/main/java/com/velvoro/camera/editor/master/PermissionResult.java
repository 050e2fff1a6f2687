package com.velvoro.camera.editor.master;

/**
 * The outcome of one runtime permission of a PermissionRequester request.
 */
public final class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
