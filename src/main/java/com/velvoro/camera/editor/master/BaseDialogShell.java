package com.velvoro.camera.editor.master;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider (authority "<package>.kc.inputcontent") that shares photos with other apps.
 */
public class BaseDialogShell
        extends FileProvider {
}
