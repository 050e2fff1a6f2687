/*
 * Binds sticker group cards in a recycler list, with square cover images sized from the screen
 * width. A full bind sets the new and lock marks, title, action button, cover image and two click
 * handlers. Payload binds only redraw the button or its progress. The action button opens the
 * reward dialog for a reward-locked group, starts a download for a missing one, or calls
 * onStickerGroupAction for a downloaded one. Tapping the card area calls onStickerGroupClick.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class StickerGroupDelegate extends BaseFilterAdapter {

    /**
     * The cover images are cached in memory and on disk and scaled to the exact target size.
     */
    private       DisplayImageOptions       imageOptions;
    StickerGroupAdapter.OnStickerGroupClickListener listener;
    RecyclerAdapterHost  adapter;
    private       int                       itemWidth;
    private       int                       itemHeight;
    Activity activity;

    public StickerGroupDelegate(Activity activity, StickerGroupAdapter.OnStickerGroupClickListener listener,
                                RecyclerAdapterHost adapter) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        this.imageOptions = builder.build();
        this.listener = listener;
        this.adapter = adapter;
        Context context = AppContext.getContext();
        Resources resources = context.getResources();
        // Half the screen width, minus twice the rp dimension, minus the rn dimension, truncated
        // to int. For example, a 1080 px screen with rp = 12 and rn = 8 gives 540 - 24 - 8 = 508.
        itemWidth = (int) (
                resources.getDisplayMetrics().widthPixels / 2 - resources.getDimension(R.dimen.rp) *
                2 - resources.getDimension(R.dimen.rn));
        // Covers are square.
        itemHeight = itemWidth;
        this.activity = activity;
    }

    @Override public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.g4, parent, false);
        // Each cover is sized when the holder is created, so every card has the same size before
        // its image loads.
        View cover = itemView.findViewById(R.id.ru);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        cover.setLayoutParams(layoutParams);
        return new StickerGroupViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(Object anyData, final RecyclerView.ViewHolder holder, List payloads,
                                     boolean inRightMenu, boolean inFlashMenu) {
        final StickerGroup group = (StickerGroup) anyData;
        final StickerGroupViewHolder groupHolder = (StickerGroupViewHolder) holder;
        // payloads 101 and -1 refresh the button state, any other payload carries the download progress
        if (payloads.isEmpty()) {
            // Clears the image a recycled holder still shows while this group's cover loads.
            groupHolder.cover.setImageDrawable(null);
            if (FeatureNewMarkManager.getInstance().hasNewMark(group)) {
                groupHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                groupHolder.checkMark.setVisibility(View.GONE);
            }
            if ((group.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated()) ||
                (group.rateToUnlock && BeautyStickerConfig.isFilterGated())) {
                groupHolder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.lockIcon.setVisibility(View.GONE);
            }
            groupHolder.itemView.setTag(group.showName);
            groupHolder.title.setText(group.showName);
            bindGroupButton(group, groupHolder);
            groupHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (ClickGuard.isRapidTap()) {
                        return;
                    }

                    // A locked group opens the reward dialog. Its callback only redraws the
                    // button, so the download needs a second tap.
                    if (group.needWatchRewardVideo && RewardVideoAlert.isLocked(group.getUniqueName())) {
                        RewardVideoAlert.showRewardDialog(activity,
                                () -> bindGroupButton(group, groupHolder), group.getUniqueName(), null, "store",
                                group.getResourceUrl("-store.webp"));
                    } else {
                        FeatureNewMarkManager.getInstance().markVisited(group);
                        if (!group.isDownloaded()) {
                            // This drawable may be null if the cover image hasn't loaded yet.
                            Drawable drawable = groupHolder.cover.getDrawable();
                            // Both events are logged before the dialog opens, whether the user
                            // confirms or not.
                            EventLogger.logEvent("Sticker_download",
                                    "name", group.zipName, "type", "group",
                                    "from", "store_group");
                            EventLogger.logEvent("store_effects_download");
                            FeatureDownloadHelper.startDownloadFlow(activity, group, drawable,
                                    new FeatureDownloadHelper.DownloadCallback() {
                                        @Override public void onConfirm() {
                                            if (groupHolder.checkMark.getVisibility() ==
                                                View.VISIBLE) {
                                                groupHolder.checkMark.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override public void onCancel() {
                                            if (groupHolder.lockIcon.getVisibility() ==
                                                View.VISIBLE) {
                                                groupHolder.lockIcon.setVisibility(View.GONE);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChangedNow();
                                            }
                                        }
                                    }, "store", true);
                        } else {
                            if (groupHolder.checkMark.getVisibility() == View.VISIBLE) {
                                groupHolder.checkMark.setVisibility(View.GONE);
                            }
                            if (listener != null) {
                                listener.onStickerGroupAction(group);
                            }
                        }
                    }
                }

                // Forwards to the static method with an explicit class name. An unqualified call
                // here would resolve to this same method and recurse.
                private void bindGroupButton(StickerGroup group,
                                             StickerGroupViewHolder groupHolder) {
                    StickerGroupDelegate.bindGroupButton(group, groupHolder);
                }
            });
            groupHolder.itemView.findViewById(R.id.lc)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        // The listener is called first. The group is marked
                                        // visited only when its new mark was showing.
                                        if (listener != null) {
                                            listener.onStickerGroupClick(group);
                                        }
                                        if (groupHolder.checkMark.getVisibility() == View.VISIBLE) {
                                            groupHolder.checkMark.setVisibility(View.GONE);
                                            FeatureNewMarkManager.getInstance().markVisited(group);
                                        }
                                    }
                                });

            String coverUrl = group.getResourceUrl("-store.webp");
            // With no URL, the cover stays empty because it was cleared above.
            if (coverUrl != null) {
                // The decode size matches the cover view's fixed size.
                ImageLoader.getInstance().displayImage(coverUrl, new ImageViewAware(groupHolder.cover), imageOptions,
                        new ImageSize(itemWidth, itemHeight), null, null);
            }
        } else if (payloads.contains(101)) {
            bindGroupButton(group, groupHolder);
        } else if (payloads.contains(-1)) {
            bindGroupButton(group, groupHolder);
        } else {
            // The first payload must be a Float, or this cast throws.
            float progress = (Float) payloads.get(0);
            groupHolder.actionButton.setProgress(progress);
        }
    }

    @Override public final boolean isForItem(Object data) {
        return true;
    }

    /**
     * The method is static so the reward callback and payload binds can redraw a card without a
     * full bind. reset clears the button before it is restyled by download state.
     */
    static void bindGroupButton(final StickerGroup group, final StickerGroupViewHolder holder) {
        Context context = AppContext.getContext();
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.e5);
        holder.actionButton.reset();

        if (group.isDownloaded()) {
            holder.actionButton.setText(R.string.dc);
            holder.actionButton.setTextColor(Color.WHITE);
            holder.actionButton.setBackgroundDrawable(
                    DrawableUtils.createRoundRectDrawable(color,
                            resources.getDimension(R.dimen.kt)));
        } else {
            holder.actionButton.setText(R.string.alt);
            holder.actionButton.setTextColor(color);
            holder.actionButton.setBackgroundDrawable(
                    DrawableUtils.createOutlineBackground(color,
                            (int) resources.getDimension(R.dimen.kt)));
        }
        // The status icon shows while the group is still locked behind a reward video.
        if (group.needWatchRewardVideo && RewardVideoAlert.isLocked(group.getUniqueName())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }
}
