/*
 * Shows the photo preview screen with its selection tied to the manager's shared blurryNotifier.
 */
package com.velvoro.camera.editor.master;

public class BlurryPhotoViewActivity extends PhotoPreviewActivity {

    @Override
    public final ImageSelectionSet getSelectionManager() {
        return PhotoCleanManager.getInstance().blurryNotifier;
    }
}
