/*
 * Binds live sticker cells in a recycler list and sends taps to one of three flows. The
 * recommended sticker goes through DailyRecommendManager. A sticker locked behind a reward video
 * gets the reward dialog. Any other sticker is either downloaded through FeatureDownloadHelper or,
 * if already downloaded, passed to the click listener. Binding also starts that same flow once by
 * itself, when the bound sticker is the fragment's selected one and is not yet downloaded. Dialog
 * callbacks refresh the host adapter so that full binds redraw the buttons and marks.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveSticker;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class LiveStickerDelegate extends BaseFilterAdapter {

    /**
     * This is refreshed through notifyDataSetChangedNow after the dialogs. When it is null, that
     * refresh is skipped.
     */
    RecyclerAdapterHost adapter;
    public FollowUsDialog followUsDialog;
    LiveStickerAdapter3.OnLiveStickerClickListener listener;
    private Activity   activity;
    private Fragment   fragment;
    /**
     * Becomes true the first time the automatic flow for the selected sticker starts. Later binds
     * therefore never start it again for the life of this delegate.
     */
    private boolean    previewRequested;
    /**
     * Holds the daily recommend item captured at construction, or null if there was none. Taps on
     * it go to requestDownload instead of the reward or download paths.
     */
    private LiveSticker currentSticker;

    public LiveStickerDelegate(Activity activity, LiveStickerAdapter3.OnLiveStickerClickListener listener,
                               RecyclerAdapterHost adapter, Fragment fragment) {
        this.activity = activity;
        this.listener = listener;
        this.adapter = adapter;
        this.fragment = fragment;
        // The item is read only once, so later changes in the manager are not seen by this
        // delegate.
        RecommendItem result = DailyRecommendManager.getInstance().getCurrentItem();
        if (result != null) {
            currentSticker = result.sticker;
        }
    }

    @Override public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.g2, parent, false);
        return new StickerViewHolder(itemView);
    }

    @Override public final void bindViewHolder(Object anyData, final RecyclerView.ViewHolder holder,
                                               List payloads, boolean inRightMenu, boolean inFlashMenu) {
        // The host must pass a LiveSticker and a StickerViewHolder here, or these casts throw
        // ClassCastException.
        final LiveSticker sticker = (LiveSticker) anyData;
        final StickerViewHolder holder1 = (StickerViewHolder) holder;
        // The new mark is refreshed on every bind, including payload-only binds.
        if (FeatureNewMarkManager.getInstance().hasNewMark(sticker)) {
            holder1.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder1.checkMark.setVisibility(View.GONE);
        }
        // payloads 101 and -1 refresh the button state, any other payload carries the download progress
        if (payloads.isEmpty()) {
            // The lock icon shows when either gate applies: a sticker that needs a newer version
            // while stickers are gated, or a rate-to-unlock sticker while filters are gated.
            if ((sticker.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated()) ||
                (sticker.rateToUnlock && BeautyStickerConfig.isFilterGated())) {
                holder1.lockIcon.setVisibility(View.VISIBLE);
            } else {
                SocialLinks.isFollowLinkEnabled();
                holder1.lockIcon.setVisibility(View.GONE);
            }

            Glide.with(fragment)
                               .load(sticker.getResourceUrl("_store_preview.jpg"))
                               .into(holder1.thumbnail);

            // Only a full bind installs the click listeners. Payload binds reuse the ones already
            // on the holder.
            bindItem(sticker, holder1);
        } else if (payloads.contains(101)) {
            updateButtonState(sticker, holder1);
        } else if (payloads.contains(-1)) {
            updateButtonState(sticker, holder1);
        } else {
            // The first payload must be a Float. Any other type throws ClassCastException here.
            float progress = (Float) payloads.get(0);
            holder1.actionButton.setProgress(progress);
        }

        // The fragment must be a LiveStickerFragment2. A negative selectPosition means nothing is
        // selected, and the comparison with null is then false, so no flow starts.
        LiveStickerFragment2 page = (LiveStickerFragment2) fragment;
        if (sticker.equals(page.selectPosition < 0 ? null
                : page.adapter.liveStickers.get(page.selectPosition)) && !previewRequested &&
            !sticker.isDownloaded()) {
            // The flag is set before the asynchronous image load, so binds that happen during the
            // load can't start a second flow.
            previewRequested = true;
            if (sticker.equals(currentSticker)) {
                requestDownload(sticker, holder1);
            } else {
                // The preview is loaded into a custom target so the unlock or download flow starts
                // only once loading has finished. The flow starts whether the load succeeds or
                // fails.
                Glide.with(fragment)
                                   .load(sticker.getResourceUrl("_store_preview.jpg"))
                                   .apply(new RequestOptions())
                                   .into(new SimpleTarget<Drawable>() {
                                       @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                           final Drawable image = resource;
                                           // The image is placed first because downloadSticker
                                           // passes the thumbnail's current drawable to the
                                           // download dialog.
                                           holder1.thumbnail.setImageDrawable(image);
                                           if (sticker.rewardVideoToUnlock &&
                                               RewardVideoAlert.isLocked(sticker.getUniqueName())) {
                                               unlockSticker(sticker, holder1, "home_hot_effects");
                                           } else {
                                               FeatureNewMarkManager.getInstance()
                                                                   .markVisited(sticker);
                                               downloadSticker(sticker, holder1, "home_hot_effects");
                                           }
                                       }

                                       // On failure the flow still goes ahead. The dialog then
                                       // gets whatever drawable the thumbnail already holds.
                                       @Override public void onLoadFailed(Drawable placeholder) {
                                           if (sticker.rewardVideoToUnlock &&
                                               RewardVideoAlert.isLocked(sticker.getUniqueName())) {
                                               unlockSticker(sticker, holder1, "home_hot_effects");
                                           } else {
                                               FeatureNewMarkManager.getInstance()
                                                                   .markVisited(sticker);
                                               downloadSticker(sticker, holder1, "home_hot_effects");
                                           }
                                       }
                                   });
            }
        }
    }

    private void bindItem(final LiveSticker sticker, final StickerViewHolder holder) {
        updateButtonState(sticker, holder);
        // The thumbnail and the action button share one listener, so tapping either one behaves
        // the same.
        View.OnClickListener listener = v -> onItemClick(sticker, holder, v);
        holder.thumbnail.setOnClickListener(listener);
        holder.actionButton.setOnClickListener(listener);
    }

    /**
     * This accepts any item. The host must send only LiveSticker data to this delegate.
     */
    @Override public final boolean isForItem(Object data) {
        return true;
    }

    private void onItemClick(LiveSticker sticker, StickerViewHolder holder, View ignored) {
        // Taps that come too quickly after a previous one are dropped, so dialogs aren't opened
        // twice.
        if (ClickGuard.isRapidTap()) {
            return;
        }

        // The recommended sticker skips the reward and download checks entirely.
        if (sticker.equals(currentSticker)) {
            requestDownload(sticker, holder);
            return;
        }

        if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {
            unlockSticker(sticker, holder, "store");
        } else {
            FeatureNewMarkManager.getInstance().markVisited(sticker);
            if (!sticker.isDownloaded()) {
                SocialLinks.isFollowLinkEnabled();
                downloadSticker(sticker, holder, "store");
            } else {
                // The holder isn't rebound here, so the visible new mark is cleared by hand to
                // match markVisited.
                if (holder.checkMark.getVisibility() == View.VISIBLE) {
                    holder.checkMark.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onLiveStickerClick(sticker);
                }
            }
        }
    }

    /**
     * The method is static and reads resources through the application context. It resets the
     * button first, so the text, colours and background depend only on the download state.
     */
    private static void updateButtonState(final LiveSticker sticker,
                                          final StickerViewHolder holder) {
        Context context = AppContext.getContext();
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.ea);
        holder.actionButton.reset();
        if (sticker.isDownloaded()) {
            holder.actionButton.setText(R.string.dc);
            holder.actionButton.setTextColor(Color.WHITE);
            holder.actionButton.setBackground(DrawableUtils.createRoundRectDrawable(
                    color, resources.getDimension(R.dimen.kt)));
        } else {
            holder.actionButton.setText(R.string.alt);
            holder.actionButton.setTextColor(color);
            holder.actionButton.setBackground(DrawableUtils
                    .createOutlineBackground(color, (int) resources.getDimension(R.dimen.kt)));
        }

        // The hot badge shows while the sticker is still locked behind a reward video.
        if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            holder.hotBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the download dialog with the current thumbnail drawable and the given source tab. The
     * event is logged as soon as the flow starts, before any confirm or cancel.
     */
    private void downloadSticker(LiveSticker sticker, final StickerViewHolder holder, String sourceTab) {
        FeatureDownloadHelper.startDownloadFlow(activity, FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName),
                holder.thumbnail.getDrawable(),
                new FeatureDownloadHelper.DownloadCallback() {
                    @Override public void onConfirm() {
                        if (holder.checkMark.getVisibility() == View.VISIBLE) {
                            holder.checkMark.setVisibility(View.GONE);
                        }
                    }

                    // On cancel the lock icon is hidden, then the whole list is refreshed so full
                    // binds redraw the cells.
                    @Override public void onCancel() {
                        if (holder.lockIcon.getVisibility() == View.VISIBLE) {
                            holder.lockIcon.setVisibility(View.GONE);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChangedNow();
                        }
                    }
                }, sourceTab, true);
        EventLogger.logEvent("store_effects_download");
    }

    /**
     * The "livesticker" and "store" strings and the preview URL are handed to the reward dialog. A
     * successful reward then calls onRewardUnlocked.
     */
    final void unlockSticker(final LiveSticker sticker, final StickerViewHolder holder, String sourceTab) {
        RewardVideoAlert.showRewardDialog(activity, () -> onRewardUnlocked(sticker, holder, sourceTab),
                sticker.getUniqueName(), "livesticker", "store", sticker.getResourceUrl("_store_preview.jpg"));
    }

    /**
     * Rebinds the cell first so its button and badge show the unlocked state, then posts the
     * sticker's unique name as a notification. It starts a download only when the sticker is not
     * already downloaded.
     */
    private void onRewardUnlocked(LiveSticker sticker, StickerViewHolder holder, String sourceTab) {
        bindItem(sticker, holder);
        EventData param = new EventData();
        param.put("liveStickerUniqueName", sticker.getUniqueName());
        EventBus.post("storeLiveStickerRewardSuccessNotification", param);
        if (!sticker.isDownloaded()) {
            downloadSticker(sticker, holder, sourceTab);
        }
    }

    /**
     * A sticker that is not downloaded opens the daily recommend dialog, whose outcomes are
     * handled below. A downloaded one refreshes the list and goes straight to the listener.
     */
    private void requestDownload(LiveSticker sticker, final StickerViewHolder holder) {
        if (!sticker.isDownloaded()) {
            DailyRecommendManager.getInstance().show(activity, new DailyRecommendManager.RecommendListener() {
                // The adapter refresh sits inside the listener check, so with no listener the list
                // is not refreshed either.
                @Override public void onUnlocked(RecommendItem result) {
                    if (result.sticker != null) {
                        FeatureNewMarkManager.getInstance().markVisited(result.sticker);
                        if (holder.checkMark.getVisibility() == View.VISIBLE) {
                            holder.checkMark.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChangedNow();
                            }
                            listener.onLiveStickerClick(result.sticker);
                        }
                    }
                }

                // Cancelling marks the sticker visited and refreshes the list, but does not select
                // the sticker.
                @Override public void onCancelled(RecommendItem result) {
                    if (result.sticker != null) {
                        FeatureNewMarkManager.getInstance().markVisited(result.sticker);
                        if (holder.checkMark.getVisibility() == View.VISIBLE) {
                            holder.checkMark.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChangedNow();
                            }
                        }
                    }
                }

                @Override public void onCompleted(RecommendItem result) {
                    if (result.sticker != null) {
                        FeatureNewMarkManager.getInstance().markVisited(result.sticker);
                        if (holder.checkMark.getVisibility() == View.VISIBLE) {
                            holder.checkMark.setVisibility(View.GONE);
                        }
                        // needUnlock is cleared on the returned sticker before the refresh.
                        // Selecting it is left to a later tap.
                        result.sticker.needUnlock = false;
                        if (listener != null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChangedNow();
                            }
                        }
                    }
                }
            });
        } else {
            // With a null listener, neither the refresh nor the selection happens.
            if (listener != null) {
                if (adapter != null) {
                    adapter.notifyDataSetChangedNow();
                }
                listener.onLiveStickerClick(sticker);
            }
        }
    }
}
