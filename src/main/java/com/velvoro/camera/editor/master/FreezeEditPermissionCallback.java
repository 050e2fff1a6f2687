/*
 * Permission callback that, once access is granted, opens the photo editor on the frozen camera
 * photo; a denial does nothing.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.text.TextUtils;

final class FreezeEditPermissionCallback implements PermissionHelper.PermissionCallback {
  final PhotoFreezeView freezeView;
  final EditEntryType.EffectSource entryType;
  final String controllerName;

  FreezeEditPermissionCallback(PhotoFreezeView freezeView, EditEntryType.EffectSource entryType) {
    this.freezeView = freezeView;
    this.entryType = entryType;
    this.controllerName = null;
  }

  @Override
  public final void onGranted() {
    // The bitmap is passed through a static field rather than as an intent extra, and it is set
    // before the activity is started.
    EditEntryType.editBitmap = freezeView.photoBitmap;
    Intent editIntent = new Intent(freezeView.fragment.getContext(), EditPhotoActivity.class);
    editIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    editIntent.putExtra("intent_extra_entry_type", entryType);
    editIntent.putExtra("intent_extra_edit_photo_from_key", "intent_extra_edit_photo_from_camera");
    // The only constructor sets controllerName to null, so this extra is skipped.
    if (!TextUtils.isEmpty(controllerName)) {
      editIntent.putExtra("controller_name", controllerName);
    }
    // The result comes back to the fragment with request code 1.
    freezeView.fragment.startActivityForResult(editIntent, 1);
  }

  @Override
  public final void onDenied() {
  }
}
