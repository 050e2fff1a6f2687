/*
 * Junk-video screen built on PhotoBrowserActivity: it supplies the title, subtitle, total size,
 * delete label and selection set, plus an adapter filled from JunkManager's videoItems. The
 * activity registers with JunkManager in onCreate and unregisters in onDestroy, before the base
 * class's teardown. Tapping a video hands its file to an app that accepts a VIEW intent of its
 * MIME type.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class WhatsAppVideoActivity extends PhotoBrowserActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers both through addListener and by adding to the listeners collection directly;
        // onDestroy undoes both the same way.
        JunkManager.getInstance().addListener(this);
        JunkManager.getInstance().listeners.add(this);
    }

    @Override
    public final void onDestroy() {
        // Removal happens before super.onDestroy, so JunkManager drops this activity before its
        // base class tears down.
        JunkManager.getInstance().removeListener(this);
        JunkManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final BaseJunkAdapter createAdapter(RecyclerView recyclerView) {

        // Any failure while building or starting the intent, such as no app for the type, is
        // printed and ignored.
        return new WhatsAppVideoActivity.VideoListAdapter(recyclerView, new BaseJunkAdapter.OnPhotoClickListener() {
            @Override
            public final void onPhotoClick(ImageInfo imgInfo) {
                try {
                    File file = new File(imgInfo.imagePath);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String mimeType = FileUtils2.getMimeType(file);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this.adView);
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.ao1);
    }

    @Override
    public final String getSubtitleText() {
        return getString(R.string.aqy);
    }

    @Override
    public final ImageSelectionSet getSelectionManager() {
        // Returns the same videoSource as VideoListAdapter.getPhotoSource, so the activity and its
        // adapter work on one selection set.
        return JunkManager.getInstance().videoSource;
    }

    @Override
    public final long getTotalSize() {
        // Sums the live junkVideos list, not the adapter's copy of videoItems.
        return FileUtils2.getTotalSize(Collections.unmodifiableList(JunkManager.getInstance().junkVideos));
    }

    @Override
    public final String getDeleteMessage() {
        return "Video";
    }

    final class VideoListAdapter extends BaseJunkAdapter {
        VideoListAdapter(RecyclerView recyclerView, OnPhotoClickListener photoClickListener, AdContainerView adContainerView) {
            // The adapter gets a copy of JunkManager's videoItems list taken at construction, so later
            // changes to that list do not reach it.
            super(recyclerView, new ArrayList<>(JunkManager.getInstance().videoItems), photoClickListener, adContainerView);
        }

        @Override
        public final ImageSelectionSet getPhotoSource() {
            return JunkManager.getInstance().videoSource;
        }
    }
}
