package com.velvoro.camera.editor.master;

public class BaseDialogShell
        extends DialogShellBase {
}
