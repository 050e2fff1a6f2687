/*
 * Lists junk images from the JunkManager singleton through the PhotoBrowserActivity hooks, pairing
 * the image items with imageSelection and the junkImages size. During onCreate it registers as a
 * listener and in imageActivities, and it unregisters both in onDestroy. A tap opens
 * PhotoDetailActivity at that image's position, and that activity reads the same imageSelection.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.Collections;
import java.util.List;

public class ImageListActivity extends PhotoBrowserActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JunkManager.getInstance().addListener(this);
        JunkManager.getInstance().imageActivities.add(this);
    }

    @Override
    public void onDestroy() {
        // Removing both registrations before super.onDestroy stops the singleton from holding on
        // to this finished activity.
        JunkManager.getInstance().removeListener(this);
        JunkManager.getInstance().imageActivities.remove(this);
        super.onDestroy();
    }

    @Override
    public final BaseJunkAdapter createAdapter(RecyclerView photoList) {
        return new ImageAdapter(photoList,
                new BaseJunkAdapter.OnPhotoClickListener() {
                    @Override
                    public void onPhotoClick(ImageInfo imageInfo) {
                        // The position is found with indexOf in getImageItems, the same source the
                        // adapter is built from, so it points at the tapped row. indexOf gives -1
                        // if the item is absent.
                        Intent intent = new Intent(ImageListActivity.this,
                                PhotoDetailActivity.class);
                        List<ImageInfo> group = JunkManager.getInstance().getImageItems();
                        intent.putExtra("EXTRA_PHOTO_GROUP_DATA",
                                -1);
                        intent.putExtra("EXTRA_PHOTO_POSITION",
                                group.indexOf(imageInfo));
                        startActivity(intent);
                    }
                },
                adView);
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.ye);
    }

    @Override
    public final String getSubtitleText() {
        return getString(R.string.aqx);
    }

    @Override
    public final ImageSelectionSet getSelectionManager() {
        return JunkManager.getInstance().imageSelection;
    }

    @Override
    public final long getTotalSize() {
        return FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkImages));
    }

    @Override
    public final String getDeleteMessage() {
        return "Images";
    }

    /**
     * Unlike the GIF adapter, this one takes getImageItems directly rather than wrapping a field
     * in an unmodifiable view.
     */
    final class ImageAdapter extends BaseJunkAdapter {
        ImageAdapter(RecyclerView recyclerView,
                     BaseJunkAdapter.OnPhotoClickListener photoClickListener,
                     AdContainerView nativeAdView) {
            super(recyclerView, JunkManager.getInstance().getImageItems(), photoClickListener, nativeAdView);
        }

        @Override
        public final ImageSelectionSet getPhotoSource() {
            return JunkManager.getInstance().imageSelection;
        }
    }
}
