/*
 * Runnable that SavePhotoActivity posts one second after onCreate to call startAdLoad, which
 * ignores repeat calls.
 */
package com.velvoro.camera.editor.master;

final class LoadAdTask
        implements Runnable {
    LoadAdTask(SavePhotoActivity activity) {
        this.activity = activity;
    }

    final SavePhotoActivity activity;
    @Override
    public final void run() {
        activity.startAdLoad();
    }
}
