/*
 * Lists the GIF files held by the shared JunkManager singleton. It fills in the hooks
 * PhotoBrowserActivity asks for: the adapter, the title texts, the selection set, the total size
 * and the delete label. While alive, the activity is both a JunkManager listener and an entry in
 * JunkManager's gifActivities list, and it removes both before the superclass teardown. Tapping a
 * GIF hands the file to whatever app can view its MIME type.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.io.File;
import java.util.Collections;

public final class GifListActivity extends PhotoBrowserActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be paired with the removals in onDestroy. Otherwise the singleton keeps a
        // reference to a finished activity.
        JunkManager.getInstance().addListener(this);
        JunkManager.getInstance().gifActivities.add(this);
    }

    @Override
    public final void onDestroy() {
        JunkManager.getInstance().removeListener(this);
        JunkManager.getInstance().gifActivities.remove(this);
        super.onDestroy();
    }

    @Override
    public final BaseJunkAdapter createAdapter(RecyclerView photoList) {
        return
                new GifAdapter(photoList, new BaseJunkAdapter.OnPhotoClickListener() {
                    @Override
                    public void onPhotoClick(ImageInfo imageInfo) {
                        // Any failure here is printed and the tap is otherwise ignored, for
                        // example ActivityNotFoundException when no app handles the type.
                        try {
                            File file = new File(imageInfo.imagePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String mimeType = FileUtils2.getMimeType(file);
                            intent.setDataAndType(Uri.fromFile(file), mimeType);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, adView);
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.ve);
    }

    @Override
    public final String getSubtitleText() {
        return getString(R.string.aqw);
    }

    @Override
    public final ImageSelectionSet getSelectionManager() {
        return JunkManager.getInstance().gifSelection;
    }

    @Override
    public final long getTotalSize() {
        // The size comes from junkGifs, while the adapter shows gifItems and selection uses
        // gifSelection. All three are JunkManager fields.
        return FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkGifs));
    }

    @Override
    public final String getDeleteMessage() {
        return "Gif";
    }

    /**
     * Binds BaseJunkAdapter to a read-only view of gifItems. It reports gifSelection as its
     * selection source, which is the same set getSelectionManager returns.
     */
    final class GifAdapter extends BaseJunkAdapter {
        GifAdapter(RecyclerView recyclerView,
                   BaseJunkAdapter.OnPhotoClickListener photoClickListener,
                   AdContainerView nativeAdView) {
            super(recyclerView,
                    Collections.unmodifiableList(JunkManager.getInstance().gifItems),
                    photoClickListener,
                    nativeAdView);
        }

        @Override
        public final ImageSelectionSet getPhotoSource() {
            return JunkManager.getInstance().gifSelection;
        }
    }
}
