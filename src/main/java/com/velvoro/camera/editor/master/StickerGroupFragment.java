/*
 * Shows the stickers of one group, passed as a Parcelable argument, in a two-column vertical grid.
 * StickerGroupAdapter2 reports sticker clicks back here, and they are forwarded to listener. When
 * the view is destroyed, the adapter's download listener is removed from DownloadManager2.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;

public final class StickerGroupFragment extends Fragment implements StickerGroupAdapter2.OnStickerClickListener {

	private View rootView;
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private StickerGroupAdapter2 adapter;
	private List<Sticker> stickers;
	/**
	 * Set by the host. While it is null, sticker clicks are dropped.
	 */
	public OnStickerSelectedListener listener;

	@Override
	public final void onStickerClick(Sticker sticker) {
		if (listener != null) {
			listener.onStickerSelected(sticker);
		}
	}

	/**
	 * The group travels in the arguments under ARG_STICKER_GROUP, so it survives fragment
	 * recreation. onCreateView reads it back.
	 */
	public static StickerGroupFragment newInstance(StickerGroup group) {
		StickerGroupFragment fragment = new StickerGroupFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_STICKER_GROUP", group);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent, so container and the root's layout_ attributes are
		// ignored.
		rootView = View.inflate(getContext(), R.layout.gw, null);
		View view = rootView;
		// The argument must be present, or getStickers() throws on a null group.
		StickerGroup group = getArguments().getParcelable("ARG_STICKER_GROUP");
		stickers = group.getStickers();
		adapter = new StickerGroupAdapter2(getActivity(), group, stickers, this);
		recyclerView = view.findViewById(R.id.a6v);
		// Span count 2, vertical, not reversed.
		layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Detaches the adapter's download listener so the manager stops calling into an adapter
		// whose view is gone. adapter is set because onCreateView has run.
		DownloadManager2.getInstance().removeListener(adapter.downloadListener);
	}

	public interface OnStickerSelectedListener {
		void onStickerSelected(Sticker sticker);
	}
}
