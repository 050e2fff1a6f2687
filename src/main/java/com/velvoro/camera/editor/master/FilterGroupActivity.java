/*
 * Shows one filter group as a vertical list and keeps each row's download state current. onCreate
 * reads the group from the intent, registers one shared download listener per filter and hands the
 * list to the adapter; onDestroy removes that listener. Download callbacks find the row by filter
 * name and rebind it with a payload. Tapping a filter either returns to a camera, editor or
 * sticker screen chosen by the entry_from extra, or requests a permission and then opens the
 * album.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.keyboard.colorcam.engine.filter.FilterGroup;
import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.ArrayList;

public class FilterGroupActivity extends BaseActivity implements PermissionHost {

	private ArrayList<FilterInfo> filters;
	private FilterAdapter2 adapter;
	public FilterInfo selectedFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm);

		FilterGroup filterGroup = getIntent().getParcelableExtra("filter_info_bundle");
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a27);
		selectedFilter = FilterAssets.findFilter(getIntent().getStringExtra("default_filter"));

		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.jb), (byte) 0));

		adapter = new FilterAdapter2(this, adapterListener);

		// The same list is kept so the download callbacks can map an item name back to its list
		// index.
		filters = filterGroup.filters;
		for(FilterInfo filterInfo : filters) {
			// Each filter registers the same listener instance, which onDestroy removes with a
			// single call.
			DownloadManager2.getInstance().addListener(FeatureDownloadHelper.filterToDownloadItem(filterInfo), filterListener);
		}
		adapter.selectedGroup = filterGroup;
		adapter.filters = filterGroup.filters;
		recyclerView.setAdapter(adapter);

		// indexOf gives -1 when the default filter is absent or null, and indices 0 and 1 stay at
		// the top, so only index 2 or later scrolls.
		int index = filterGroup.filters.indexOf(selectedFilter);
		if(index > 1) {
			recyclerView.scrollToPosition(index);
		}

		((ImageView) findViewById(R.id.a76)).setOnClickListener(this::onBackClicked);

		EventLogger.logEvent("filter_detial_showed",
				"from", getIntent().getStringExtra("from"),
				"group", filterGroup.name);
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	@Override
	public android.support.v4.app.FragmentManager getFragmentHost() {
		return getSupportFragmentManager();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager2.getInstance().removeListener(filterListener);
	}

	/**
	 * Each callback scans filters for a matching name, converts the index with toAdapterPosition
	 * and rebinds only that row with a payload; the first match ends the scan.
	 */
	DownloadManager2.DownloadListener filterListener = new DownloadManager2.DownloadListener() {

		@Override
		public void onDownloadSuccess(DownloadItem downloadItem) {
			// Lets a caller that started this screen for a result see that a download succeeded.
			setResult(RESULT_OK);
		}

		@Override
		public void onDownloadProgress(DownloadItem downloadItem, float progress) {
			for (int i = 0; i < filters.size(); i++) {
				if (TextUtils.equals(filters.get(i).name, downloadItem.getName())) {
					adapter.notifyItemChanged(adapter.toAdapterPosition(i), progress);
					return;
				}
			}
		}

		@Override
		public void onDownloadFailed(DownloadItem downloadItem) {
			// A failure reported for an item that is already downloaded leaves its row untouched.
			if (downloadItem.isDownloaded())
				return;
			for (int i = 0; i < filters.size(); i++) {
				if (TextUtils.equals(filters.get(i).name, downloadItem.getName())) {
					adapter.notifyItemChanged(adapter.toAdapterPosition(i), 101);
					return;
				}
			}
		}

		@Override
		public void onDownloadStart(DownloadItem downloadItem) {
			for (int i = 0; i < filters.size(); i++) {
				if (TextUtils.equals(filters.get(i).name, downloadItem.getName())) {
					adapter.notifyItemChanged(adapter.toAdapterPosition(i), -1);
					return;
				}
			}
		}

		@Override
		public void onDownloadFinish(DownloadItem downloadItem) {
			if (downloadItem.isDownloaded()) {
				for (int i = 0; i < filters.size(); i++) {
					if (TextUtils.equals(filters.get(i).name, downloadItem.getName())) {
						adapter.notifyItemChanged(adapter.toAdapterPosition(i), 101);
						return;
					}
				}
			}
		}

		@Override
		public void onDownloadCancelled(DownloadItem downloadItem) {

		}
	};

	private FilterAdapter2.OnFilterClickListener adapterListener = new FilterAdapter2.OnFilterClickListener() {
		@Override
		public void onFilterClick(FilterInfo filter) {
			EventLogger.logEvent("filter_click", "filterName", filter.name,
					"from", "store");

			// A missing extra reads as 0, which routes to the camera screen.
			int entryFrom = getIntent().getIntExtra("entry_from", 0);
			if (entryFrom == 0
					|| entryFrom == 1
					|| entryFrom == 3) {
				Class targetActivity;
				if (entryFrom == 0) {
					targetActivity = MainActivity.class;
				} else if (entryFrom == 1) {
					targetActivity = EditPhotoActivity.class;
				} else if (entryFrom == 3) {
					targetActivity = StickerGroupActivity.class;
				} else {
					targetActivity = MainActivity.class;
				}
				Intent intent = new Intent(FilterGroupActivity.this, targetActivity);
				intent.putExtra("apply_store_item", filter);
				// The camera is reached through an action, while the editor and sticker screens
				// get the filter menu controller and the EffectsApply entry type.
				if (targetActivity == MainActivity.class) {
					intent.setAction("com.action.keyboard.colorcam.open.camera");
				} else {
					intent.putExtra("controller_name", "MENU_FILTER");
					intent.putExtra("intent_extra_entry_type", EditEntryType.EffectSource.EffectsApply);
				}
				// With SINGLE_TOP, CLEAR_TOP reuses an existing instance of the target and
				// delivers the intent to it rather than stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if(entryFrom == 2) {
				// Value 2 opens the album only after the permission is granted; any other value
				// does nothing beyond the click log.
				PermissionHelper.request((android.app.Activity) FilterGroupActivity.this,
						new ApplyStoreCallback(FilterGroupActivity.this, filter),
						3,
						"storeApply");
			}
		}
	};

	/**
	 * Adds bottom spacing under each row except the last: with five items, positions 0 to 3 get it
	 * and position 4 gets none.
	 */
	static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		SpacingItemDecoration(int spacing, byte unused) {
			this(spacing);
		}

		private SpacingItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() != parent.getAdapter().getItemCount() - 1 ? spacing : 0;
		}
	}
}
