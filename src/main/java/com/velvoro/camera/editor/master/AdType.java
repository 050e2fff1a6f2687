package com.velvoro.camera.editor.master;

/**
 * The two kinds of Google native ad.
 */
public final class AdType {
    public static final int CONTENT = 1;
    public static final int APP_INSTALL = 2;

    private AdType() {
    }
}
