/*
 * Horizontal strip of sticker groups backed by StickerController, with a selected group and a
 * restorable scroll offset. While the view exists, it listens on EventBus for two events.
 * "sticker_update_finish" reloads the groups and keeps the selection.
 * "editStickerRewardSuccessNotification" refreshes the matching group's row. Group selection and
 * store requests from the controller are forwarded to listener. Positions in the adapter are the
 * group index plus one.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;

public final class StickerGroupListFragment extends Fragment implements StickerController.Listener {

	/**
	 * One method reference is kept in a field so the same object is used to subscribe and
	 * unsubscribe. Writing this::onEvent twice would create two different objects.
	 */
	private EventListener eventListener = this::onEvent;
	private View rootView;
	private RecyclerView recyclerView;
	public StickerController adapter;
	private LinearLayoutManager layoutManager;
	public List<StickerGroup> groups;
	public StickerController.Listener listener;

	private void onEvent(String event, EventData params) {
		// The update event is handled only when params is non-null, though its contents are not
		// read.
		if (TextUtils.equals(event, "sticker_update_finish") && params != null) {
			int index;
			// The selection is captured before reloading. With none selected, the first group of
			// the old list is used, so that list must not be empty.
			StickerGroup group = adapter.getSelectedGroup();
			if (group == null) {
				group = groups.get(0);
			}
			groups = StickerManager.getInstance().waitForLoadedGroups();
			if (adapter != null) {
				adapter.setGroups(groups);
			}
			// Example: if the old selection had zipName "x" and the reloaded list contains a group
			// named "x", the captured group object is selected again. If no group matches, nothing
			// is re-selected here.
			for (index = 0; index < groups.size(); ++index) {
				StickerGroup g = groups.get(index);
				if (group.zipName.equals(g.zipName)) {
					adapter.setSelectedGroup(group);
					break;
				}
			}
		} else if (TextUtils.equals(event, "editStickerRewardSuccessNotification")) {
			// Here params is read without a null check.
			String uniqueName = params.getString("EditStickerGroupUniqueName");
			for (int index = 0; index < groups.size(); ++index) {
				StickerGroup g = groups.get(index);
				if (TextUtils.equals(g.getUniqueName(), uniqueName)) {
					StickerController groupAdapter = adapter;
					// adapter positions are shifted by one against the group list
					groupAdapter.notifyItemChanged(index + 1);
					break;
				}
			}
		}
	}

	/**
	 * The initial group, background flag and pixel scroll offset are all kept in the arguments for
	 * onCreateView.
	 */
	public static StickerGroupListFragment newInstance(StickerGroup group, boolean backgroundMode, int scrollOffset) {
		StickerGroupListFragment fragment = new StickerGroupListFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_STICKER_GROUP", group);
		args.putBoolean("ARG_BACKGROUND", backgroundMode);
		args.putInt("ARG_OFFSET", scrollOffset);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Groups are loaded once here, before any view exists. Later reloads happen only on the
		// update event.
		groups = StickerManager.getInstance().waitForLoadedGroups();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getContext(), R.layout.gv, null);
		View view = rootView;
		boolean isBackground = getArguments().getBoolean("ARG_BACKGROUND");
		// Background mode picks drawable bi instead of bj for the controller. Only the
		// non-background mode also gets the solid g3 background color.
		if (isBackground) {
			adapter = new StickerController(groups, this, R.drawable.bi);
		} else {
			adapter = new StickerController(groups, this, R.drawable.bj);
		}
		recyclerView = view.findViewById(R.id.a6v);
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		StickerGroup selectedGroup = getArguments().getParcelable("ARG_STICKER_GROUP");
		adapter.setSelectedGroup(selectedGroup);
		if (!isBackground) {
			view.setBackgroundColor(requireContext().getResources().getColor(R.color.g3));
		}
		int scrollOffset = getArguments().getInt("ARG_OFFSET");
		if (selectedGroup != null) {
			// Example: a selected group at index 3 scrolls to adapter position 4. A group not
			// found by indexOf gives -1 + 1 = 0, the first position.
			recyclerView.scrollToPosition(groups.indexOf(selectedGroup) + 1);
		} else {
			// With no selected group, the saved pixel offset is restored instead.
			scrollToOffset(scrollOffset);
		}
		// Registered here and removed in onDestroyView(). Both events share one listener.
		EventBus.subscribe("sticker_update_finish", eventListener);
		EventBus.subscribe("editStickerRewardSuccessNotification", eventListener);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// One call removes the shared listener from both event subscriptions made in onCreateView.
		EventBus.unsubscribe(eventListener);
	}

	@Override
	public final void onGroupSelected(StickerGroup group) {
		if (listener != null) {
			listener.onGroupSelected(group);
		}
	}

	@Override
	public final void openStore() {
		if (listener != null) {
			listener.openStore();
		}
	}

	public final void selectGroup(StickerGroup group) {
		if (adapter != null) {
			adapter.setSelectedGroup(group);
		}
	}

	public final StickerGroup getSelectedGroup() {
		return adapter == null ? null : adapter.getSelectedGroup();
	}

	public final int getScrollOffset() {
		if (recyclerView == null) {
			return 0;
		}
		// The horizontal scroll in pixels, or 0 before the view exists. It pairs with
		// scrollToOffset and with the offset passed to newInstance.
		return recyclerView.computeHorizontalScrollOffset();
	}

	public final void scrollToOffset(int offset) {
		if (layoutManager != null) {
			// Placing position 0 at -offset reproduces a scroll of offset pixels. Example: an
			// offset of 150 starts the first item 150 pixels left of the edge.
			layoutManager.scrollToPositionWithOffset(0, -offset);
		}
	}

	public final void scrollToIndex(int index) {
		if (recyclerView != null) {
			// Adds one for the adapter's shift against the group list.
			recyclerView.scrollToPosition(index + 1);
		}
	}
}
