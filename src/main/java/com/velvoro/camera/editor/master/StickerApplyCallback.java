/*
 * Handles the result of the permission request made when a downloaded sticker group is applied.
 * When the permission is granted, it opens AlbumActivity to choose a photo and passes the group
 * along. When it is denied, nothing happens.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;

import com.keyboard.colorcam.sticker.StickerGroup;

final class StickerApplyCallback implements PermissionHelper.PermissionCallback {

    final StickerDetailActivity activity;

    final StickerGroup group;

    StickerApplyCallback(StickerDetailActivity activity, StickerGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onGranted() {
        // The extras ask the album for a single photo without returning data. They also mark the
        // entry as the home album with the effects-apply source.
        Intent mainActivity = new Intent(activity, AlbumActivity.class);
        mainActivity.putExtra("apply_store_item", group);
        mainActivity.putExtra("intent_extra_album_select_a_photo", true);
        mainActivity.putExtra("intent_extra_album_select_a_photo_should_return_data", false);
        mainActivity.putExtra("intent_extra_album_from_key",
                "intent_extra_album_from_home");
        mainActivity.putExtra(
                "intent_extra_entry_type", EditEntryType.EffectSource.EffectsApply);
        activity.startActivity(mainActivity);
    }

    @Override
    public void onDenied() {

    }

}
