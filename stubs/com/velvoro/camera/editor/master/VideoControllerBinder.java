package com.velvoro.camera.editor.master;

/** Stand-in for the AdMob VideoController of a native ad: the plain test ads carry no video. */
public final class VideoControllerBinder {
    public boolean hasVideoContent() {
        return false;
    }
}
