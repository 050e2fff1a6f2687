/*
 * Permission callback that, once granted, opens the album in single-photo mode and carries the
 * chosen store filter in the apply_store_item extra. Denial does nothing.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;

import com.keyboard.colorcam.engine.filter.FilterInfo;

final class ApplyStoreCallback implements PermissionHelper.PermissionCallback
{
	final FilterGroupActivity filterGroupActivity;
	final FilterInfo filterInfo;

	ApplyStoreCallback(FilterGroupActivity filterGroupActivity, FilterInfo filterInfo)
	{
		this.filterGroupActivity = filterGroupActivity;
		this.filterInfo = filterInfo;
	}

	/**
	 * The album is told to pick one photo without returning data, which fits the plain
	 * startActivity call rather than a start for result.
	 */
	@Override public void onGranted() {
		Intent intent = new Intent(filterGroupActivity, AlbumActivity.class);
		intent.putExtra("apply_store_item", filterInfo);
		intent.putExtra("intent_extra_album_select_a_photo", true);
		intent.putExtra("intent_extra_album_select_a_photo_should_return_data", false);
		intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
		intent.putExtra("intent_extra_entry_type", EditEntryType.EffectSource.EffectsApply);
		filterGroupActivity.startActivity(intent);
	}

	@Override public void onDenied() { }
}
