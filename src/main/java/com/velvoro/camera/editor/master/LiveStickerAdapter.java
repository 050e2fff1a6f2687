/*
 * Binds a five-column grid of live sticker thumbnails, showing each one as ready, queued,
 * downloading, gated, premium or not downloaded, and handles taps that select, download or unlock
 * a sticker. A full bind (empty payload) loads the preview with Glide. Once the preview loads or
 * fails, it sets the state icons and attaches the click handler. A bind with the refresh, 101 or
 * -1 payload only redraws the state icons and the selection. Selection is tracked by adapter
 * position in selectedPosition. Later selection changes notify both the old and the new cell with
 * the refresh payload, so those cells take the light path and their images are not reloaded.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.widget.NewMarkImageView;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import android.graphics.drawable.Drawable;

class LiveStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LiveSticker> stickers;
    /**
     * The current daily recommendation's sticker, read once at construction. A tap on an equal
     * sticker goes through the recommendation flow instead of the normal apply path, unless that
     * sticker is already downloaded.
     */
    LiveSticker selectedSticker;
    /**
     * Adapter position of the selected cell, or -1 for none. It is compared with the bind
     * position, before the header shift.
     */
    int selectedPosition;
    /**
     * Name of the sticker the user last asked for. It is set when a tap applies a sticker and when
     * a queued sticker is requested, so a download-success handler can match the finished item and
     * select it then.
     */
    String selectedStickerId;
    /**
     * Not assigned here. The group fragment reads it on activity result to dismiss the dialog.
     */
    FollowUsDialog downloadDialog;
    protected final RequestOptions requestOptions;
    Activity activity;
    String fromSource;
    protected boolean hasHeader;
    protected int groupPosition;
    private StickerSelectListener listener;
    private PanelListener detailListener;
    private Fragment fragment;
    private final String refreshPayload;
    /**
     * Used when the requested sticker is absent from the list. It is negative, so it matches no
     * bind position and no cell draws as selected.
     */
    private final int noPosition;

    LiveStickerAdapter(List<LiveSticker> list, StickerSelectListener listener, PanelListener detailListener, Activity activity, Fragment fragment, int groupPosition, String fromSource) {
        this.refreshPayload = "refresh_select_payloads";
        this.noPosition = -10;
        this.stickers = list;
        this.listener = listener;
        this.detailListener = detailListener;
        this.activity = activity;
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.fromSource = fromSource;
        // The same placeholder shows while the preview loads and when it fails, so a failed
        // preview still leaves a drawable in the cell.
        this.requestOptions = new RequestOptions().placeholder(R.drawable.ic_webp_live_sticker_place_holder).error(R.drawable.ic_webp_live_sticker_place_holder);
        // May be null when there is no current recommendation. selectedSticker then stays null and
        // no sticker takes the recommendation path.
        RecommendItem rItem = DailyRecommendManager.getInstance().getCurrentItem();
        if (rItem != null) {
            this.selectedSticker = rItem.sticker;
        }
        this.selectedPosition = -1;
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter afterwards, as the group
     * fragment does with notifyDataSetChanged.
     */
    public void setStickers(List<LiveSticker> stickers) {
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        StickerViewHolder svh = new StickerViewHolder(li.inflate(R.layout.hj, parent, false));
        // Each cell is a square of (screen width - 10 * rp) / 5. This leaves room for the rp
        // margin that the grid decoration adds on both sides of each of the five columns. Example:
        // width 1080 and rp 8 give (1080 - 80) / 5 = 200 px.
        int temp = DensityUtils.screenWidth - (AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.rp) * 10);
        int itemSize = (temp) / 5;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
        svh.itemView.setLayoutParams(layoutParams);
        return svh;
    }

    /**
     * All binding is done in the payload overload below, which RecyclerView calls instead of this
     * one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payload) {
        final StickerViewHolder holder = (StickerViewHolder) viewHolder;
        final NewMarkImageView thumbnail = holder.thumbnail;
        final ImageView downloadIcon = holder.downloadIcon;
        ImageView statusIcon = holder.statusIcon;
        final ImageView premiumIcon = holder.premiumIcon;
        final ProgressBar progressBar = holder.progressBar;
        // Selection is decided by adapter position, before the header shift below is applied.
        final boolean selected = selectedPosition == position;
        thumbnail.setSelected(selected);
        // With a header, adapter position 0 belongs to the header, so every position shifts down
        // by one. A negative result is clamped, so position 0 still maps to the first sticker.
        int index = hasHeader ? position - 1 : position;
        if (index < 0) {
            index = 0;
        }
        final LiveSticker sticker = stickers.get(index);
        if (sticker.needUnlock) {
            SocialLinks.isFollowLinkEnabled();
        }
        downloadIcon.setImageResource(R.drawable.x1);
        // An empty payload means a full bind. The overlays are reset and hidden, and the cell
        // stays unclickable until the preview request finishes.
        if (payload.isEmpty()) {
            if (FeatureNewMarkManager.getInstance().hasNewMark(sticker)) {
                thumbnail.setShowNewMark(true);
            } else {
                thumbnail.setShowNewMark(false);
            }
            progressBar.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
            premiumIcon.setVisibility(View.INVISIBLE);
            thumbnail.setClickable(false);
            RequestBuilder<Drawable> req = Glide.with(viewHolder.itemView.getContext())
                    .load(sticker.getResourceUrl("_preview.png"))
                    .apply(requestOptions);
            // The overlay state is decided only after Glide reports a result, so the icons do not
            // appear over a cell still waiting for its image.
            req.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // getStickerState checks the queue before the download state, so a queued
                    // sticker reads as 1 even when it is also downloaded.
                    int state = getStickerState(sticker);
                    if (state == 2) {   // downloaded
                        thumbnail.setAlpha(1f);
                        progressBar.setVisibility(View.INVISIBLE);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                    } else if (state == 1) {    // queued
                        thumbnail.setAlpha(0.5f);
                        progressBar.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                    } else if (sticker.autoDownload) {
                        thumbnail.setAlpha(0.5f);
                        progressBar.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                        DownloadItem item = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
                        boolean success = FeatureDownloadHelper.enqueueDownload(item, fromSource);
                        if (success) {
                            FeatureNewMarkManager.getInstance().markVisited(sticker);
                        }

                    } else {
                        thumbnail.setAlpha(1f);
                        progressBar.setVisibility(View.INVISIBLE);
                        // The version and rating gates are checked before the premium lock, so a
                        // gated sticker shows only the status icon.
                        if ((sticker.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated()) || (sticker.rateToUnlock && BeautyStickerConfig.isFilterGated())) {
                            downloadIcon.setVisibility(View.INVISIBLE);
                            statusIcon.setVisibility(View.VISIBLE);
                            premiumIcon.setVisibility(View.INVISIBLE);
                        } else {
                            if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {   // premium
                                downloadIcon.setVisibility(View.VISIBLE);
                                statusIcon.setVisibility(View.INVISIBLE);
                                premiumIcon.setVisibility(View.VISIBLE);
                            } else {    // not downloaded
                                downloadIcon.setVisibility(View.VISIBLE);
                                statusIcon.setVisibility(View.INVISIBLE);
                                premiumIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // The click handler is attached once the preview has loaded or failed to load.
                    // Until then the thumbnail stays non-clickable.
                    thumbnail.setOnClickListener((view) -> {
                        // Drops taps that ClickGuard reports as too close to the previous one, so
                        // a double tap cannot start two flows.
                        if (ClickGuard.isRapidTap()) {
                            return;
                        }
                        if (sticker.equals(selectedSticker)) {  // the current daily recommendation
                            if (sticker.isDownloaded()) {
                                applySticker(sticker, holder);
                            } else {
                                // Not yet downloaded: the recommendation flow takes over and
                                // reports back through these callbacks. Each callback refreshes
                                // the position this cell was bound at.
                                DailyRecommendManager.getInstance().show(activity, new DailyRecommendManager.RecommendListener() {
                                    @Override
                                    public void onUnlocked(RecommendItem item) {
                                        if(item.sticker!=null){
                                            FeatureNewMarkManager.getInstance().markVisited(sticker);
                                            // setSelectedSticker handles both cases: it selects a
                                            // downloaded sticker, or records the name of a queued
                                            // one.
                                            setSelectedSticker(item.sticker);
                                            onStickerChosen(item.sticker);
                                            notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(RecommendItem item) {
                                        if(item.sticker!=null){
                                            notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onCompleted(RecommendItem item) {
                                        if(item.sticker!=null){
                                            // Clearing needUnlock marks the sticker as unlocked
                                            // before the cell redraws.
                                            item.sticker.needUnlock=false;
                                            notifyItemChanged(position);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A premium sticker still locked behind a reward video is applied only
                            // from the dialog's reward callback.
                            if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {   // premium
                                RewardVideoAlert.showRewardDialog(activity, () -> {
                                    applySticker(sticker, holder);
                                }, sticker.getUniqueName(), "livesticker", "camera",
                                        sticker.getResourceUrl("_store_preview.jpg"));
                            } else {
                                applySticker(sticker, holder);
                            }
                        }
                    });
                    // Returning false lets Glide put the result into the thumbnail itself.
                    return false;
                }

                // Records the sticker's name first. A downloaded sticker then toggles selection:
                // tapping the selected cell clears it and tells the panel listener, and tapping
                // another cell selects it, adds it to my stickers and notifies the selection
                // listener. Any other state starts the download flow and passes along the current
                // thumbnail drawable.
                private void applySticker(LiveSticker sticker, StickerViewHolder holder) {
                    selectedStickerId = sticker.name;
                    FeatureNewMarkManager.getInstance().markVisited(sticker);
                    FeatureDownloadHelper.DownloadCallback callback = new FeatureDownloadHelper.DownloadCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming the download flow hides a visible gate icon, then rebinds
                            // every cell so their state icons catch up.
                            if (holder.statusIcon.getVisibility() == View.VISIBLE) {
                                holder.statusIcon.setVisibility(View.INVISIBLE);
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    int state = getStickerState(sticker);
                    if (state == 2) {   // downloaded: toggle the selection
                        if (selectedPosition == holder.getLayoutPosition()) {
                            if (detailListener != null) {
                                detailListener.onStickerCleared();
                            }
                            updateSelectedPosition(-1);
                        } else {
                            updateSelectedPosition(holder.getLayoutPosition());
                            LiveStickerManager.getInstance().addToMyStickers(sticker.name);
                            onStickerChosen(sticker);
                        }
                    } else {
                        SocialLinks.isFollowLinkEnabled();
                        LiveStickerSpecialConfig.logSpecialStickerClick(sticker);
                        FeatureDownloadHelper.startDownloadFlow(activity, FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName), holder.thumbnail.getDrawable(), callback, fromSource, false);
                    }
                }

                @Override
                public boolean onLoadFailed(GlideException resource, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed preview is handled like a loaded one with a null drawable. The
                    // state icons and the click handler are still set, so the cell does not stay
                    // unclickable.
                    onResourceReady(null, model, target, null, isFirstResource);
                    return false;
                }
            });
            req.into(thumbnail);
        } else if (payload.contains(refreshPayload) || payload.contains(101) || payload.contains(-1)) {
            int state = getStickerState(sticker);
            if (state == 2) {   // downloaded
                thumbnail.setAlpha(1f);
                progressBar.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                premiumIcon.setVisibility(View.INVISIBLE);
            } else if (state == 1) { // queued
                thumbnail.setAlpha(0.5f);
                progressBar.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                premiumIcon.setVisibility(View.INVISIBLE);
            } else if (sticker.autoDownload && !payload.contains(-1)) {
                thumbnail.setAlpha(0.5f);
                progressBar.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                premiumIcon.setVisibility(View.INVISIBLE);
                DownloadItem item = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
                FeatureDownloadHelper.enqueueDownload(item, fromSource);
            } else {
                thumbnail.setAlpha(1f);
                progressBar.setVisibility(View.INVISIBLE);
                if ((sticker.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated()) || (sticker.rateToUnlock && BeautyStickerConfig.isFilterGated())) {
                    downloadIcon.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {   // premium
                        downloadIcon.setVisibility(View.VISIBLE);
                        premiumIcon.setVisibility(View.VISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                    } else {    // not downloaded
                        downloadIcon.setVisibility(View.VISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
            thumbnail.setSelected(selected);
            // A cell that binds as selected loses its new mark.
            if (thumbnail.newMarkShown && selected) {
                thumbnail.setShowNewMark(false);
            }
        }
    }

    /**
     * Notifies the selection listener when one is set, and logs the click for special stickers
     * either way.
     */
    final void onStickerChosen(LiveSticker sticker) {
        if (listener != null) {
            listener.onStickerChanged(sticker);
        }
        LiveStickerSpecialConfig.logSpecialStickerClick(sticker);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Null clears the selection. A sticker missing from the list moves the selection to
     * noPosition. A listed, downloaded sticker is selected at its index, plus one with a header,
     * clamped to the last position: with a header, index 3 becomes position 4. A listed sticker
     * that is queued is only remembered by name. A listed sticker that is neither downloaded nor
     * queued changes nothing.
     */
    final void setSelectedSticker(LiveSticker sticker) {
        if (sticker == null) {
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, refreshPayload);
                selectedPosition = -1;
                notifyItemChanged(selectedPosition, refreshPayload);
            }
        } else if (!stickers.contains(sticker)) {
            notifyItemChanged(selectedPosition, refreshPayload);
            selectedPosition = noPosition;
            notifyItemChanged(selectedPosition, refreshPayload);
        } else {
            int index = stickers.indexOf(sticker);
            if (hasHeader) {
                index += 1;
                if (index > getItemCount() - 1) {
                    index = getItemCount() - 1;
                }
            }
            if (sticker.isDownloaded()) {
                updateSelectedPosition(index);
            } else {
                DownloadItem item = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
                boolean inQueue = FeatureDownloadHelper.isInDownloadQueue(item);
                if (inQueue) {
                    selectedStickerId = sticker.name;
                }
            }
        }
    }

    /**
     * The old position must be notified before it is overwritten. Both notifications use the
     * refresh payload, so both cells redraw their selected state without reloading images.
     */
    private void updateSelectedPosition(int position) {
        notifyItemChanged(selectedPosition, refreshPayload);
        selectedPosition = position;
        notifyItemChanged(selectedPosition, refreshPayload);
    }

    /**
     * Holds the cell's thumbnail and overlay views, looked up once when the holder is created. The
     * group fragment also sets these views directly to show download progress.
     */
    final class StickerViewHolder extends RecyclerView.ViewHolder {
        NewMarkImageView thumbnail;
        ImageView downloadIcon;
        ImageView premiumIcon;
        ProgressBar progressBar;
        ImageView statusIcon;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = (NewMarkImageView) itemView.findViewById(R.id.sz);
            downloadIcon = (ImageView) itemView.findViewById(R.id.sv);
            premiumIcon = (ImageView) itemView.findViewById(R.id.sy);
            progressBar = (ProgressBar) itemView.findViewById(R.id.sx);
            statusIcon = (ImageView) itemView.findViewById(R.id.sw);
        }
    }

    /**
     * Returns 1 when the sticker is in the download queue, 2 when it is downloaded and not queued,
     * and 0 otherwise.
     */
    static int getStickerState(LiveSticker sticker) {
        DownloadItem item = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
        boolean inQueue = FeatureDownloadHelper.isInDownloadQueue(item);
        if (inQueue) {
            return 1;
        }
        if (sticker.isDownloaded()) {
            return 2;
        }
        return 0;
    }
}
