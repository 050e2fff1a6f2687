/*
 * A preview screen whose selection state is JunkManager's imageSelection, the set
 * ImageListActivity also uses.
 */
package com.velvoro.camera.editor.master;

public class PhotoDetailActivity extends PhotoPreviewActivity {
    @Override
    public final ImageSelectionSet getSelectionManager() {
        return JunkManager.getInstance().imageSelection;
    }
}
