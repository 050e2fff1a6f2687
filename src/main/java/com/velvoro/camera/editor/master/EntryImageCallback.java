/*
 * Glide target that, once the entry image has loaded, shows it in the given ImageView and makes
 * that view clickable. A click opens the currently picked entry's link in a viewer activity, then
 * logs the click together with the entry name.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class EntryImageCallback
        extends SimpleTarget<Drawable> {
    EntryImageCallback(SavePhotoActivity activity, ImageView secondIVContainer, String entryName) {
        this.activity = activity;
        this.imageView = secondIVContainer;
        this.entryName = entryName;
    }

    final SavePhotoActivity activity;
    final ImageView imageView;
    final String entryName;

    @Override
    public final void onResourceReady(Drawable image, Transition<? super Drawable> transition) {
        imageView.setImageDrawable(image);
        imageView.setOnClickListener(this::onEntryClick);
    }

    /**
     * The link is read from a fresh pickEntry() call at click time. A null link returns here
     * before anything is launched or logged.
     */
    private void onEntryClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = AliExpressAds.getInstance().pickEntry().link;
        if (url == null) {
            return;
        }
        intent.setData(Uri.parse(url));
        // Request code 3 routes the return to SavePhotoActivity.onActivityResult, which advances
        // the saved page index and loads the next entry image.
        activity.startActivityForResult(intent, 3);
        // A null or empty name is logged as NoName.
        EventLogger.logEvent("aliexpress_entry_click", "name", TextUtils.isEmpty(this.entryName) ? "NoName" : this.entryName);
        AutopilotEventLogger.logTopicEvent("topic-72zb9eo2q", "savepage_entry_click");
        AutopilotEventLogger.logTopicEvent("topic-72zb9eo2q", "jump_to_aliexpress");
    }
}
