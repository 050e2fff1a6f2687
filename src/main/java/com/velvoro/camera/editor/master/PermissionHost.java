package com.velvoro.camera.editor.master;

import android.support.v4.app.FragmentManager;

/**
 * A screen that hosts fragments (permission dialogs, sticker lists) for the parts it contains.
 */
public interface PermissionHost {
    FragmentManager getFragmentHost();
}
