/*
 * Save callback that does nothing on success or on failure; the fragment reference it stores is
 * never read.
 */
package com.velvoro.camera.editor.master;

final class EmptySaveCallback implements PhotoSaveTask.SaveCallback {
    final CameraFragment fragment;


    EmptySaveCallback(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override
    public final void onSaved(String path) {
    }

    @Override
    public final void onSaveFailed() {
    }
}
