/*
 * Binds the filters of one group into cards and decides what a tap does: apply a downloaded filter
 * through the selection listener, start the download flow, show a reward video first, or run the
 * daily-recommend flow when the filter is the current recommended one. Helper classes in this
 * package call back into applyOrDownload, showRewardThenApply and displayOptions. A bind with no
 * payload rebuilds the whole card, while a bind with a payload only refreshes the button state or
 * the download progress. The activity passed in must be a FilterGroupActivity.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class FilterItemAdapter extends BaseFilterAdapter {
    /**
     * Used by FilterThumbnailRequestListener to load the original image, with memory caching,
     * exact scaling and a 300 ms fade-in.
     */
    final DisplayImageOptions displayOptions;
    private final Drawable placeholderDrawable = new ColorDrawable(Color.rgb(232, 232, 232));
    private int screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    private int thumbnailSize;
    private FilterAdapter2.OnFilterClickListener selectionListener;
    /**
     * Redraws the whole list after a download is confirmed or a recommend flow ends. When it is
     * null, no refresh happens.
     */
    RecyclerAdapterHost adapterCallback;
    private Activity activity;
    /**
     * Holds the filter of the daily recommended item at construction, or null when there is none.
     * Taps on this filter go through applyWhenReady.
     */
    private FilterInfo currentFilter;
    /**
     * Set only when the activity's entry_from extra equals 2. That filter is applied automatically
     * once, on its first bind.
     */
    private FilterInfo entryFilter;
    /**
     * Keeps the automatic apply of entryFilter to at most once per adapter.
     */
    private boolean originalLoaded;

    public FilterItemAdapter(Activity activity, FilterAdapter2.OnFilterClickListener selectionListener, RecyclerAdapterHost adapterCallback) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.displayer(new FadeInBitmapDisplayer(300));
        builder.imageScaleType(ImageScaleType.EXACTLY);
        this.displayOptions = builder.build();
        this.selectionListener = selectionListener;
        this.adapterCallback = adapterCallback;
        this.activity = activity;
        RecommendItem recommendItem = DailyRecommendManager.getInstance().getCurrentItem();
        if (recommendItem != null) {
            this.currentFilter = recommendItem.filter;
        }
        // Throws ClassCastException if the activity is not a FilterGroupActivity.
        FilterGroupActivity groupActivity = (FilterGroupActivity) activity;
        if (2 == groupActivity.getIntent().getIntExtra("entry_from", -1)) {
            this.entryFilter = groupActivity.selectedFilter;
        } else {
            this.entryFilter = null;
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        thumbnailSize = (int) (screenWidth * 0.537037f);
        FilterViewHolder filterViewHolder = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.g0, parent, false));
        filterViewHolder.thumbnail.getLayoutParams().height = thumbnailSize;
        // Both image views get the same height, so the original image fills the same area as the
        // filtered thumbnail.
        filterViewHolder.originalThumbnail.getLayoutParams().height = thumbnailSize;
        return filterViewHolder;
    }

    @Override
    public final boolean isForItem(Object item) {
        return true;
    }

    @Override
    public final void bindViewHolder(Object item, RecyclerView.ViewHolder group, List payloads, boolean b, boolean b1) {
        final FilterInfo filterInfo = (FilterInfo) item;
        final FilterViewHolder holder = (FilterViewHolder) group;
        // An empty payload list means a full bind. Otherwise only the parts named by the payload
        // are refreshed.
        if (payloads.isEmpty()) {
            if (!FeatureNewMarkManager.getInstance().hasNewMark(filterInfo)) {
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setVisibility(View.VISIBLE);
            }

            // showStatus, called below, sets the check icon and the action button again, so these
            // two settings do not survive the bind.
            if (!isFilterUnlocked(filterInfo)) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            }
            holder.nameView.setText(filterInfo.name);
            holder.descriptionView.setText(filterInfo.description == null ? "" : filterInfo.description);
            holder.titleView.setVisibility(View.GONE);
            holder.descriptionView.setVisibility(View.GONE);
            // Tapping the image only clears the new mark. Applying or downloading is reached
            // through the check icon, the action button or the reward icon.
            holder.thumbnail.setOnClickListener(new FilterItemClickListener(this, filterInfo, holder));
            showStatus(filterInfo, holder);
            View.OnClickListener listener = view -> onItemClick(filterInfo, holder, view);
            holder.checkIcon.setOnClickListener(listener);
            holder.actionButton.setOnClickListener(listener);
            holder.rewardIcon.setOnClickListener(listener);
            ImageSize decodeSize = new ImageSize(screenWidth, thumbnailSize);
            RequestBuilder<Drawable> imageRequest = Glide.with(activity).load(filterInfo.getThumbnailUrl());
            // When the thumbnail loads, this listener starts loading the unfiltered original into
            // originalThumbnail at screen width by thumbnail height.
            imageRequest.listener(new FilterThumbnailRequestListener(this, filterInfo, holder, decodeSize));
            imageRequest.apply(RequestOptions.placeholderOf(placeholderDrawable)).into(holder.thumbnail);
        } else if (payloads.contains(101)) {
            showStatus(filterInfo, holder);
        } else if (payloads.contains(-1)) {
            showStatus(filterInfo, holder);
        } else {
            // Any other payload is read as download progress. Its first element must be a Float,
            // or the cast throws.
            float progress = (Float) payloads.get(0);
            holder.actionButton.setProgress(progress);
        }
        // This check runs on every kind of bind. The entry filter is therefore applied on
        // whichever of its binds comes first, as long as it is not yet downloaded.
        if (filterInfo.equals(entryFilter) &&
                !originalLoaded && !filterInfo.isDownloaded()) {
            originalLoaded = true;
            if (filterInfo.equals(currentFilter)) {
                // The entry filter is also the current recommended one, so it goes through the
                // recommend flow instead.
                applyWhenReady(filterInfo, holder, "home_hot_effects");
            } else {
                // FilterTargetDrawable sets the loaded thumbnail on the card and then applies the
                // filter, downloads it or shows the reward dialog. On a failed load it takes the
                // same path without setting an image.
                Glide.with(activity).load(filterInfo.getThumbnailUrl())
                        .apply(new RequestOptions().dontAnimate())
                        .into(new FilterTargetDrawable(this, holder, filterInfo));
            }
        }
    }

    /**
     * Returns true when the filter is pro-only while pro content is locked, or member-only while
     * member content is locked. A true result shows the check icon in place of the action button.
     */
    static boolean isFilterUnlocked(FilterInfo filterInfo) {
        return (filterInfo.proOnly && BeautyStickerConfig.isProLocked())
                || (filterInfo.isMemberOnly() && BeautyStickerConfig.isMemberLocked());
    }

    private void onItemClick(FilterInfo filterInfo, FilterViewHolder holder, View clickedView) {
        if (ClickGuard.isRapidTap()) return;
        if (filterInfo.equals(currentFilter)) {
            applyWhenReady(filterInfo, holder, "store");
            return;
        }
        // A filter counts as reward-locked only if needUnlock is set and RewardVideoAlert still
        // reports it locked. Any other filter is applied or downloaded directly.
        if (filterInfo.needUnlock && RewardVideoAlert.isLocked(filterInfo.getUniqueName())) {
            showRewardThenApply(filterInfo, holder, "store");
        } else {
            applyOrDownload(filterInfo, holder, "store");
        }
    }

    /**
     * A downloaded filter has its new mark cleared (0 is View.VISIBLE) and is then passed to the
     * selection listener, if one is set. Otherwise the download flow starts, with the card's
     * current thumbnail drawable as its preview image and from passed through as the source tag.
     */
    final void applyOrDownload(final FilterInfo info, final FilterViewHolder holder, String from) {
        if (info.isDownloaded()) {
            if (holder.lockIcon.getVisibility() == 0) {
                holder.lockIcon.setVisibility(View.GONE);
                FeatureNewMarkManager.getInstance().markVisited(info);
            }
            if (selectionListener != null) {
                selectionListener.onFilterClick(info);
                return;
            }
            return;
        }
        EventLogger.logEvent("store_effects_download");
        FeatureDownloadHelper.startDownloadFlow(activity, FeatureDownloadHelper.filterToDownloadItem(info), holder.thumbnail.getDrawable(),
                new FeatureDownloadHelper.DownloadCallback() {
                    @Override
                    public void onConfirm() {
                        // After the download is confirmed, the check icon is hidden and the whole
                        // list is redrawn so it shows the new download state.
                        if (holder.checkIcon.getVisibility() == 0) {
                            holder.checkIcon.setVisibility(View.GONE);
                        }
                        if (adapterCallback != null) {
                            adapterCallback.notifyDataSetChangedNow();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the download still counts as a visit, so the new mark is
                        // cleared.
                        if (holder.lockIcon.getVisibility() == 0) {
                            holder.lockIcon.setVisibility(View.GONE);
                            FeatureNewMarkManager.getInstance().markVisited(info);
                        }
                    }
                }, from, true);
    }

    /**
     * Resets the button, then gives downloaded filters a filled look with white text (-1 is
     * 0xFFFFFFFF) and other filters an outlined look. A reward lock then replaces the button with
     * the reward icon. Without a reward lock, a true isFilterUnlocked replaces it with the check
     * icon.
     */
    private static void showStatus(FilterInfo info, FilterViewHolder holder) {
        Resources resources = AppContext.getContext().getResources();
        int color = resources.getColor(R.color.e5);
        holder.actionButton.reset();
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.rewardIcon.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);
        if (info.isDownloaded()) {
            holder.actionButton.setText(R.string.dc);
            holder.actionButton.setTextColor(-1);
            holder.actionButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(color, resources.getDimension(R.dimen.kt)));
        } else {
            holder.actionButton.setText(R.string.alt);
            holder.actionButton.setTextColor(color);
            holder.actionButton
                    .setBackgroundDrawable(DrawableUtils.createOutlineBackground(color, (int) resources.getDimension(R.dimen.kt)));
        }
        if (info.needUnlock && RewardVideoAlert.isLocked(info.getUniqueName())) {
            holder.rewardIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        } else if (isFilterUnlocked(info)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * When the reward is earned, the dialog's callback runs applyAfterReward with the same filter,
     * holder and source.
     */
    final void showRewardThenApply(final FilterInfo filterInfo, final FilterViewHolder holder, final String from) {
        RewardVideoAlert.showRewardDialog(activity,
                () -> applyAfterReward(filterInfo, holder, from), filterInfo.getUniqueName(),
                "filter", "store", filterInfo.getThumbnailUrl());
    }

    /**
     * Redraws the card, since the reward lock may now be lifted, and starts the download only if
     * the filter is not yet downloaded. An already downloaded filter is not passed to the
     * selection listener here.
     */
    private void applyAfterReward(FilterInfo info, FilterViewHolder filterViewHolder, String from) {
        showStatus(info, filterViewHolder);
        if (!info.isDownloaded()) {
            applyOrDownload(info, filterViewHolder, from);
        }
    }

    /**
     * A filter that is not yet downloaded goes through the daily recommend flow, whose callbacks
     * refresh the list. A downloaded filter is applied right away.
     */
    private void applyWhenReady(final FilterInfo filterInfo, final FilterViewHolder filterViewHolder, String from) {
        if (!filterInfo.isDownloaded()) {
            DailyRecommendManager.getInstance().show(activity, new DailyRecommendManager.RecommendListener() {
                @Override
                public void onUnlocked(RecommendItem item) {
                    if (item.filter != null) {
                        // The recommend item's own filter is applied or downloaded, and it is not
                        // compared with the filterInfo that was tapped.
                        applyOrDownload(item.filter, filterViewHolder, from);
                        if (adapterCallback != null) {
                            adapterCallback.notifyDataSetChangedNow();
                        }
                    }
                }

                @Override
                public void onCompleted(RecommendItem item) {
                    if (item.filter != null) {
                        // Clearing needUnlock removes the reward lock for this filter in both
                        // showStatus and onItemClick.
                        item.filter.needUnlock = false;
                        if (adapterCallback != null) {
                            adapterCallback.notifyDataSetChangedNow();
                        }
                    }
                }

                @Override
                public void onCancelled(RecommendItem item) {
                    if (item.filter != null && adapterCallback != null) {
                        adapterCallback.notifyDataSetChangedNow();
                    }
                }
            });
        } else {
            applyOrDownload(filterInfo, filterViewHolder, from);
        }
    }
}
