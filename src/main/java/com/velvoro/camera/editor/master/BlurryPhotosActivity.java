/*
 * Lists the blurry photos the scan found and lets the user select and delete them. It wires the
 * generic photo browser to the manager's blurry list, blurry total size and blurryNotifier.
 * Tapping a photo opens BlurryPhotoViewActivity at that photo's index.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.List;

public class BlurryPhotosActivity extends PhotoBrowserActivity {


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers in both blurry sets. The first set brings scan progress and deletion notices,
        // and the second brings selection changes from blurryNotifier. onDestroy removes this
        // activity from both, so the singleton stops holding it.
        PhotoCleanManager.getInstance().addBlurryListener(this);
        PhotoCleanManager.getInstance().blurryListeners.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoCleanManager.getInstance().blurryPhotoListeners.remove(this);
        PhotoCleanManager.getInstance().blurryListeners.remove(this);
    }

    @Override
    public final BaseJunkAdapter createAdapter(RecyclerView view) {
        return new BlurryAdapter(view, new BaseJunkAdapter.OnPhotoClickListener() {
            @Override
            public final void onPhotoClick(ImageInfo imageInfo) {
                Intent intent = new Intent(BlurryPhotosActivity.this, BlurryPhotoViewActivity.class);
                List<ImageInfo> photos = PhotoCleanManager.getInstance().getBlurryPhotos();
                intent.putExtra("EXTRA_PHOTO_GROUP_DATA", -3);
                // The index comes from a fresh copy of the blurry list, and indexOf returns -1 if
                // the photo is no longer in it.
                intent.putExtra("EXTRA_PHOTO_POSITION", photos.indexOf(imageInfo));
                BlurryPhotosActivity.this.startActivity(intent);
            }
        }, adView);
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.a_l);
    }

    @Override
    public final String getSubtitleText() {
        return getString(R.string.a_z);
    }

    @Override
    public final ImageSelectionSet getSelectionManager() {
        return PhotoCleanManager.getInstance().blurryNotifier;
    }

    @Override
    public final long getTotalSize() {
        return PhotoCleanManager.getInstance().getBlurrySize();
    }

    @Override
    public final String getDeleteMessage() {
        return "Blurry";
    }

    final class BlurryAdapter extends BaseJunkAdapter {

        BlurryAdapter(RecyclerView view, BaseJunkAdapter.OnPhotoClickListener onPhotoClickListener, AdContainerView adContainerView) {
            // The adapter receives a copy of the blurry list taken when the adapter is created,
            // not a live view of it.
            super(view, PhotoCleanManager.getInstance().getBlurryPhotos(), onPhotoClickListener, adContainerView);
        }

        @Override
        public final ImageSelectionSet getPhotoSource() {
            return PhotoCleanManager.getInstance().blurryNotifier;
        }
    }
}
