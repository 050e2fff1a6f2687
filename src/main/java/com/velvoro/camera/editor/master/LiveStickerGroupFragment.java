/*
 * Shows one live sticker group as a five-column grid and keeps its cells in step with downloads.
 * onCreate resolves the group, rebuilding the "my" group from LiveStickerManager, and picks up
 * listeners from the parent fragment. onCreateView builds the grid, its adapter and spacing, and
 * registers one download listener for every sticker; onDestroyView removes it. The listener
 * redraws visible cells directly when a download starts or progresses, and through adapter
 * payloads on success and failure. A selection requested before the view exists is stored in the
 * arguments and applied in onStart.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;

public class LiveStickerGroupFragment extends VisibilityFragment {
    protected LiveStickerGroup group;
    protected StickerSelectListener stickerListener;
    protected PanelListener pageListener;
    protected LiveStickerListPage adapter;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected int groupPosition;
    private boolean hasHeader;
    private String fromSource;
    /**
     * One listener shared by all stickers of the group. The progress, start and failure callbacks
     * search only the visible positions, so cells off screen pick up the new state when they next
     * bind.
     */
    protected DownloadManager2.DownloadListener downloadListener = new DownloadManager2.DownloadListener() {
        @Override
        public void onDownloadSuccess(DownloadItem item) {
            String id = item.getName();
            LiveStickerManager.getInstance().addToMyStickers(id);
            // Notifying the adapter while RecyclerView scrolls or computes a layout is not
            // allowed, so the cell update is skipped then. The sticker has still been added to my
            // stickers above.
            if (!(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !recyclerView.isComputingLayout())) {
                return;
            }
            for (int i = 0; i < group.stickers.size(); i++) {
                if (TextUtils.equals(group.stickers.get(i).name, id)) {
                    // A sticker the user asked for while it was queued is selected now and
                    // reported to the listener. Any other sticker only gets a 101 refresh, so its
                    // icons change.
                    if (TextUtils.equals(id, adapter.selectedStickerId)) {
                        adapter.setSelectedSticker(group.stickers.get(i));
                        if (stickerListener != null) {
                            stickerListener.onStickerChanged(group.stickers.get(i));
                        }
                    } else {
                        adapter.notifyItemChanged(i, 101);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDownloadProgress(DownloadItem item, float percent) {
            // Visible positions serve as indices into group.stickers. Only after a match are they
            // shifted by one for a header, to get the adapter position.
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // Stops early when nothing is laid out (-1) or when the range is inverted.
            if (start < 0 || start > end) {
                return;
            }
            for (int item_index = start; item_index <= end; item_index++) {
                if (TextUtils.equals(group.stickers.get(item_index).name, item.getName())) {
                    if (hasHeader) {
                        item_index += 1;
                    }
                    // The holder's views are set straight to the downloading look without a
                    // rebind, so there is no adapter notification on each progress tick.
                    if (recyclerView.findViewHolderForAdapterPosition(item_index) instanceof LiveStickerAdapter.StickerViewHolder) {
                        LiveStickerAdapter.StickerViewHolder holder = (LiveStickerAdapter.StickerViewHolder) recyclerView.findViewHolderForAdapterPosition(item_index);
                        if (holder.thumbnail.newMarkShown) {
                            holder.thumbnail.setShowNewMark(false);
                        }
                        holder.thumbnail.setAlpha(0.5f);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.statusIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }

        @Override
        public void onInstallFailed(DownloadItem item) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            if (start < 0 || start > end) {
                return;
            }
            for (int i = start; i <= end; i++) {
                if (TextUtils.equals(group.stickers.get(i).name, item.getName())) {
                    if (hasHeader) {
                        i += 1;
                    }
                    if (recyclerView.findViewHolderForAdapterPosition(i) instanceof LiveStickerAdapter.StickerViewHolder) {
                        // The -1 payload makes the adapter redraw the not-downloaded state without
                        // enqueuing an auto-download sticker again.
                        adapter.notifyItemChanged(i, -1);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadItem item) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            if (start < 0 || start > end) {
                return;
            }
            for (int i = start; i <= end; i++) {
                if (TextUtils.equals(group.stickers.get(i).name, item.getName())) {
                    if (hasHeader) {
                        i += 1;
                    }
                    if (recyclerView.findViewHolderForAdapterPosition(i) instanceof LiveStickerAdapter.StickerViewHolder) {
                        adapter.notifyItemChanged(i, -1);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDownloadCancelled(DownloadItem item) {
        }

        @Override
        public void onDownloadStart(DownloadItem item) {
            int first_visible_index = layoutManager.findFirstVisibleItemPosition();
            int last_visible_index = layoutManager.findLastVisibleItemPosition();
            if (first_visible_index < 0 || first_visible_index > last_visible_index) {
                return;
            }
            for (int i = first_visible_index; i <= last_visible_index; i++) {
                if (TextUtils.equals(group.stickers.get(i).name, item.getName())) {
                    if (hasHeader) {
                        i += 1;
                    }
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof LiveStickerAdapter.StickerViewHolder) {
                        LiveStickerAdapter.StickerViewHolder svh = (LiveStickerAdapter.StickerViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (svh.thumbnail.newMarkShown) {
                            svh.thumbnail.setShowNewMark(false);
                        }
                        svh.thumbnail.setAlpha(0.5f);
                        svh.progressBar.setVisibility(View.VISIBLE);
                        svh.downloadIcon.setVisibility(View.INVISIBLE);
                        svh.statusIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Group, position and source travel in the arguments bundle, and onCreate reads them back from
     * it.
     */
    public static LiveStickerGroupFragment newInstance(LiveStickerGroup group, int groupPosition, String fromSource) {
        LiveStickerGroupFragment fragment = new LiveStickerGroupPage();
        Bundle args = new Bundle();
        args.putParcelable("live_sticker_group", group);
        args.putInt("group_position", groupPosition);
        args.putString("key_from", fromSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveStickerGroup tempGroup = (LiveStickerGroup) getArguments().getParcelable("live_sticker_group");
        fromSource = getArguments().getString("key_from");
        // The "my" group is rebuilt from LiveStickerManager instead of being taken from the
        // arguments, so it reflects stickers added since the arguments were written.
        if ("my".equals(tempGroup.name)) {
            group = LiveStickerManager.getInstance().buildMyGroup();
        } else {
            group = new LiveStickerGroup(tempGroup.name);
            group.setStickers(tempGroup.stickers);
        }
        // A listener is taken from the parent fragment only when the parent implements that
        // interface. Otherwise it stays null, and the adapter skips those callbacks.
        if (getParentFragment() instanceof StickerSelectListener) {
            stickerListener = (StickerSelectListener) getParentFragment();
        }
        if (getParentFragment() instanceof PanelListener) {
            pageListener = (PanelListener) getParentFragment();
        }
        groupPosition = getArguments().getInt("group_position", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.et, container, false);
        if (TextUtils.equals(fromSource, "edit")) {
            view.setBackgroundColor(Color.parseColor("#999999"));
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.t1);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        Resources resources = AppContext.getContext().getResources();
        // Height is set for two and a half rows plus padding. Example: width 1080, ku 20, rp 8, rj
        // 10 give (1080 - 40) / 5 - 16 = 192, then 192 * 2.5 = 480, then 480 + 20 + 20 = 520 px.
        params.height = (int) ((int) ((resources.getDisplayMetrics().widthPixels - resources.getDimension(R.dimen.ku) * 2) / 5 - resources.getDimension(R.dimen.rp) * 2) * 2.5f + resources.getDimension(R.dimen.ku) + resources.getDimension(R.dimen.rj) * 2);
        layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveStickerListPage(group.stickers, stickerListener, pageListener, getActivity(), this, groupPosition, fromSource);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        updateEmptyState(view);
        // One registration per sticker item, so a download started from anywhere updates this
        // grid.
        for (LiveSticker sticker : group.stickers) {
            DownloadManager2.getInstance().addListener(FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName), downloadListener);
        }
        return view;
    }

    /**
     * Applies only to the "my" group. When it has no stickers, the empty text shows and the grid
     * is hidden, with a top margin of half an item size: a 200 px item gives a 100 px margin.
     */
    private void updateEmptyState(View view) {
        if (group == null || view == null) return;
        if (!"my".equals(group.name)) {
            return;
        }
        if (group.stickers.size() == 0) {
            int temp = (DensityUtils.screenWidth - (AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.rp) * 10));
            int itemSize = (temp) / 5;
            int topMargin = itemSize / 2;
            TextView emptyView = (TextView) view.findViewById(R.id.jm);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            params.topMargin = topMargin;
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.jm).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A selection that selectSticker stored before the adapter existed is applied once, then
        // cleared from the arguments.
        LiveSticker sticker = getArguments().getParcelable("live_sticker_selected");
        if (sticker != null) {
            selectSticker(sticker);
            getArguments().putParcelable("live_sticker_selected", null);
        }
        // The "my" group is rebuilt on each start so that stickers added elsewhere appear.
        if (adapter != null && group != null && "my".equals(group.name)) {
            group = LiveStickerManager.getInstance().buildMyGroup();
            adapter.setStickers(group.stickers);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState(getView());
    }

    @Override
    public final void onStop() {
        super.onStop();
        updateEmptyState(getView());
    }

    @Override
    public final void onDestroyView() {
        // Removing the listener here pairs with its registration in onCreateView, so download
        // callbacks stop once the view is gone.
        DownloadManager2.getInstance().removeListener(downloadListener);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        stickerListener = null;
        pageListener = null;
        super.onDestroy();
    }

    /**
     * A sticker that is neither downloaded nor queued starts the download flow and is not selected
     * yet. Otherwise the adapter selects it, and the grid scrolls to its list index with an offset
     * of two and a half item sizes: 200 px items give 500 px. Before the adapter exists, the
     * request is kept in the arguments for onStart.
     */
    public final void selectSticker(LiveSticker sticker) {
        if (adapter != null) {
            if (sticker != null && !sticker.isDownloaded()) {
                if (!FeatureDownloadHelper.isInDownloadQueue(FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName))) {
                    DownloadItem item = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
                    FeatureDownloadHelper.startDownloadFlow(getActivity(), item, null, null, fromSource, false);
                    return;
                }
            }
            adapter.setSelectedSticker(sticker);
            if (recyclerView.getLayoutManager() != null) {
                int temp = (DensityUtils.screenWidth - (AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.rp) * 10));
                int itemSize = (temp) / 5;
                int offset = itemSize * 5 / 2;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(group.stickers.indexOf(sticker), offset);
            }
        } else if (sticker != null) {
            getArguments().putParcelable("live_sticker_selected", sticker);
            Logger2.log("LiveStickerDetailFragment", "setSelectedLiveSticker set liveSticker to parcelable");
        } else {
            Logger2.log("LiveStickerDetailFragment", "setSelectedLiveSticker do nothing");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, the adapter's download dialog is closed only if more than 5000 ms
        // have passed since its recorded click time. The follow alert is hidden then too.
        if (requestCode == 2) {
            FollowUsDialog dialog = adapter.downloadDialog;
            if (dialog != null && System.currentTimeMillis() - dialog.clickTime > 5000) {
                dialog.closeAction = 2;
                dialog.dismiss();
                FollowAlertPrefs.hideFollowAlert();
            }
        }
    }

    /**
     * Gives every cell rp on the left and right, and rj/2 above and below, except that the first
     * row gets no top spacing; rows therefore sit rj apart. Example: with rj 10, position 7 is in
     * row 1 and gets 5 px on top.
     */
    final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpacing;
        private int verticalSpacing;
        private int spanCount;

        GridSpacingDecoration() {
            this.horizontalSpacing = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.rp);
            this.verticalSpacing = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.rj);
            this.spanCount = 5;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int current_row = position / spanCount;
            if (current_row == 0) {
                outRect.top = 0;
            } else {
                outRect.top = verticalSpacing / 2;
            }
            outRect.bottom = verticalSpacing / 2;
            outRect.left = horizontalSpacing;    // item column left
            outRect.right = horizontalSpacing;    // item column right
        }
    }
}
