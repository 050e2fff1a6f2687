/*
 * Base adapter for a horizontal list of filters. It tracks which row is selected and preselects
 * today's recommended filter from DailyRecommendManager. Taps go through onFilterClicked, which
 * chooses between three flows: the recommendation dialog for an undownloaded recommended filter, a
 * reward-video unlock for a locked filter, or a direct bindFilter. bindFilter either moves the
 * selection and reports to the FilterSelectListener, or starts a download when the filter is not
 * on the device. Row layout and binding live in a subclass, which fills in the FilterViewHolder
 * fields.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.List;

import android.support.v4.content.ContextCompat;
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<FilterInfo> filters;
    protected Activity activity;
    /**
     * Passed as the payload of notifyItemChanged, so a bind can tell a selection-only refresh
     * apart from a full rebind.
     */
    protected final String selectPayloadKey = "select_payload";
    protected int selectedIndex = 0;
    /**
     * Set on every bindFilter, including filters that still need downloading, so it can name a
     * different filter than getSelectedName() does.
     */
    public String selectedName;
    FilterSelectListener listener;
    /**
     * The filter that was recommended when this adapter was built; it stays null if there was no
     * current recommendation.
     */
    private FilterInfo selectedFilter;
    /**
     * Only 1 counts as camera mode in isCameraMode(); any other value is treated as edit.
     */
    private int mode;
    private String source;

    public FilterAdapter(Activity activity, List<FilterInfo> filters, int mode, String source, FilterSelectListener listener) {
        this.activity = activity;
        this.filters = filters;
        this.mode = mode;
        this.source = source;
        this.listener = listener;
        // The recommendation is read once, here, so a recommendation that changes later does not
        // affect this adapter's click routing.
        RecommendItem item = DailyRecommendManager.getInstance().getCurrentItem();
        if (item != null) {
            this.selectedFilter = item.filter;
        }
    }

    /**
     * Notifies the old row and then the new row with the payload key, so both repaint their
     * selection state. For example, moving from 2 to 5 refreshes rows 2 and 5 only.
     */
    public final void setSelectedIndex(int index) {
        notifyItemChanged(selectedIndex, selectPayloadKey);
        selectedIndex = index;
        notifyItemChanged(selectedIndex, selectPayloadKey);
    }

    public final String getSelectedName() {
        // The index must lie inside the list; with the default of 0 an empty list throws.
        return filters.get(selectedIndex).name;
    }

    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the size is reported as type 1.
        if (filters == null || position > filters.size()) {
            return 1;
        }
        String type = filters.get(position).type;
        char c = 0;
        // c stays 0 only when the hash equals the constant and the type equals "store"; every
        // other entry falls to 65535.
        if (type.hashCode() != 109770977 || !type.equals("store")) {
            c = (char) 65535;
        }
        // So the result is 3 for that "store" entry and 1 for all other rows, matching the two
        // view types the strip subclass inflates.
        return c == 0 ? 3 : 1;
    }

    protected final void onFilterClicked(final FilterInfo filterInfo, final FilterViewHolder holder, final int position) {
        // The special flow applies only to the recommended filter and only while it is not
        // downloaded; once it is downloaded, a tap is a normal bind.
        if (filterInfo.equals(selectedFilter)) {
            if (!filterInfo.isDownloaded()) {
                DailyRecommendManager.getInstance().show(activity, new DailyRecommendManager.RecommendListener() {
                    @Override
                    public final void onUnlocked(RecommendItem item) {
                        // Each callback acts only if the recommendation carries a filter.
                        // Unlocking binds that returned filter rather than the tapped one.
                        if (item.filter != null) {
                            bindFilter(item.filter, holder, position);
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public final void onCancelled(RecommendItem item) {
                        if (item.filter != null) {
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public final void onCompleted(RecommendItem item) {
                        if (item.filter != null) {
                            // Clearing needUnlock makes later taps skip the reward dialog, and
                            // makes the next bind of this row drop the lock badge.
                            filterInfo.needUnlock = false;
                            notifyItemChanged(position);
                        }
                    }
                });
            } else {
                bindFilter(filterInfo, holder, position);
            }
        } else if (filterInfo.needUnlock && RewardVideoAlert.isLocked(filterInfo.getUniqueName())) {
            RewardVideoAlert.showRewardDialog(
                    activity,
                    () -> bindAfterUnlock(filterInfo, holder, position),
                    filterInfo.getUniqueName(),
                    "filter",
                    isCameraMode() ? "camera" : "edit",
                    filterInfo.getPreviewUrl()
            );
        } else {
            bindFilter(filterInfo, holder, position);
        }
    }

    private void bindAfterUnlock(FilterInfo filterInfo, FilterViewHolder holder, int position) {
        bindFilter(filterInfo, holder, position);
    }

    private void bindFilter(final FilterInfo filterInfo, final FilterViewHolder holder, final int position) {
        // The new-mark badge is cleared, and the visit recorded, only while the badge is showing,
        // so the visit is recorded at most once per visible badge.
        if (holder.ownedBadge.getVisibility() == View.VISIBLE) {
            holder.ownedBadge.setVisibility(View.GONE);
            FeatureNewMarkManager.getInstance().markVisited(filterInfo);
        }
        if (holder.lockBadge.getVisibility() == View.VISIBLE) {
            holder.lockBadge.setVisibility(View.GONE);
        }
        selectedName = filterInfo.name;
        // A downloaded filter becomes the selection at once. An undownloaded one keeps the old
        // selection and goes to the download flow instead.
        if (filterInfo.isDownloaded()) {
            setSelectedIndex(position);
            if (listener != null) {
                // false is passed for needShowLog; the strip's store tile passes true with a null
                // filter.
                listener.onFilterSelected(filterInfo, false);
            }
        } else {
            // The row's current thumbnail is used as the download dialog's image, falling back to
            // a bundled drawable when the thumbnail has not loaded yet.
            android.graphics.drawable.Drawable defaultDrawable = holder.thumbnail.getDrawable();
            if (defaultDrawable == null) defaultDrawable = ContextCompat.getDrawable(activity, R.drawable.p6);
            FeatureDownloadHelper.startDownloadFlow(activity, FeatureDownloadHelper.filterToDownloadItem(filterInfo), defaultDrawable, new FeatureDownloadHelper.DownloadCallback() {
                @Override
                public final void onConfirm() { notifyDataSetChanged(); }
                @Override
                public final void onCancel() {}
            }, source, false);
            // Redraws the tapped row at once, for example to restore its badges after they were
            // hidden above.
            notifyItemChanged(position);
        }
        String from = isCameraMode() ? "camera" : "edit";
        // Logged for every bindFilter call, whether the filter was selected or sent to download.
        EventLogger.logEvent("filter_click", "filterName", filterInfo.name, "from", from);
    }

    protected final boolean isCameraMode() {
        return mode == 1;
    }

    public interface FilterSelectListener {
        /**
         * filterInfo is null when the store tile was tapped; needShowLog is true only in that
         * case.
         */
        void onFilterSelected(FilterInfo filterInfo, boolean needShowLog);
    }

    /**
     * The base class declares the fields but does not look up any views; StripViewHolder fills
     * each of them.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView ownedBadge;
        ImageView thumbnail;
        ImageView checkMark;
        ImageView editIcon;
        public ImageView vipBadge;
        public ImageView adBadge;
        public ProgressBar loadingBar;
        TextView nameLabel;
        View selectedFrame;
        ImageView lockBadge;

        FilterViewHolder(View itemView) { super(itemView); }
    }
}
