/*
 * Shows a strip of similar live stickers. Each bind loads the sticker's preview with Glide, and
 * when that load ends, whether it succeeds or fails, sets the overlays from the download state and
 * gate flags and installs the click handler. A tap on a downloaded sticker selects it and tells
 * the StickerActionListener. Otherwise the tap starts the download flow, possibly after a
 * reward-video dialog, and registers the shared downloadListener. That listener refreshes matching
 * rows by name and selects the sticker last clicked once it finishes. selectedPosition,
 * lastClickedName and the two event counters persist across binds until reset.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * Similar live sticker recommendations
 */
public final class LiveStickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Counts downloads started from stickers in state 0 in this adapter; sent with each download
     * event and cleared by reset.
     */
    private int downloadCount = 0;
    /**
     * Name of the sticker whose download the user started last; when that download succeeds the
     * listener selects it.
     */
    String lastClickedName;
    /**
     * One listener shared by every download this adapter starts. It finds rows by sticker name and
     * detaches itself after cancel, success or failure, so each addListener call is matched by one
     * removal.
     */
    private DownloadManager2.DownloadListener downloadListener = new DownloadManager2.DownloadListener() {
        @Override
        public void onDownloadStart(DownloadItem item) {
            for (int i = 0; i < stickers.size(); i++) {
                LiveSticker bt = stickers.get(i);
                if (TextUtils.equals(bt.name, item.getName())) {
                    notifyItemChanged(i);
                }
            }
        }

        // Progress and pause updates change no row; the spinner set at bind time stays until a
        // start, cancel, success or failure refreshes the row.
        @Override
        public void onDownloadProgress(DownloadItem item, float percent) {

        }

        @Override
        public void onDownloadCancelled(DownloadItem item) {
            for (int i = 0; i < stickers.size(); i++) {
                LiveSticker bt = stickers.get(i);
                if (TextUtils.equals(bt.name, item.getName())) {
                    notifyItemChanged(i);
                }
            }
            DownloadManager2.getInstance().removeListener(item, this);
        }

        @Override
        public void onDownloadSuccess(DownloadItem item) {
            // Registers the finished sticker with LiveStickerManager and refreshes the rows. Then,
            // only if it is the sticker last clicked, it moves the selection to its row and
            // reports it, so a download started elsewhere leaves the selection alone.
            LiveStickerManager.getInstance().addToMyStickers(item.getName());

            for (int i = 0; i < stickers.size(); i++) {
                LiveSticker bt = stickers.get(i);
                if (TextUtils.equals(bt.name, item.getName())) {
                    notifyDataSetChanged();
                }
            }
            if (TextUtils.equals(lastClickedName, item.getName())) {
                for (int i = 0; i < stickers.size(); i++) {
                    if (TextUtils.equals(stickers.get(i).name, item.getName())) {
                        selectedPosition = i;
                        if (listener != null && selectedPosition < stickers.size()) {
                            listener.onStickerSelected(stickers.get(selectedPosition));
                        }
                        break;
                    }
                }
            }
            DownloadManager2.getInstance().removeListener(item, this);
        }

        @Override
        public void onDownloadPaused(DownloadItem item) {

        }

        @Override
        public void onDownloadFailed(DownloadItem item) {
            for (int i = 0; i < stickers.size(); i++) {
                LiveSticker bt = stickers.get(i);
                if (TextUtils.equals(bt.name, item.getName())) {
                    notifyItemChanged(i);
                }
            }
            DownloadManager2.getInstance().removeListener(item, this);
        }
    };
    /**
     * Row size in pixels, 9.3% of the screen width: a 1080 px screen gives (int) 100.44 = 100.
     */
    public int itemWidth;
    private RequestOptions requestOptions;
    Activity activity;

    List<LiveSticker> stickers;
    StickerActionListener listener;
    String fromSource;

    /**
     * Row that shows the selected mark; the first row until a selection or download success moves
     * it.
     */
    int selectedPosition = 0;
    /**
     * Counts accepted taps for the click event; cleared by reset.
     */
    int similarClickCount = 0;


    public LiveStickerAdapter2(List<LiveSticker> stickers, StickerActionListener listener,
                               Activity activity, String fromSource) {
        // The same placeholder shows while loading and on error, so a failed preview still
        // displays an image.
        requestOptions = new RequestOptions().placeholder(R.drawable.ic_webp_live_sticker_place_holder)
                .error(R.drawable.ic_webp_live_sticker_place_holder);
        this.stickers = stickers;
        this.listener = listener;
        this.activity = activity;
            this.fromSource = fromSource;

        double width = DensityUtils.screenWidth;
        itemWidth = (int) (width * 0.093);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.hk, parent, false);
        StickerViewHolder stickerViewHolder = new StickerViewHolder(view);
        // The layout params use itemWidth as the row height and let the width wrap the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemWidth));
        return stickerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        NewMarkImageView newMarkImage = viewHolder.newMarkImage;
        ImageView stickerImage = viewHolder.stickerImage;
        ImageView downloadIcon = viewHolder.downloadIcon;
        ImageView premiumIcon = viewHolder.premiumIcon;
        ProgressBar progressBar = viewHolder.progressBar;

        LiveSticker sticker = stickers.get(position);

        if (selectedPosition == position) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.INVISIBLE);
        }

        if (!sticker.rewardVideoToUnlock) {
            SocialLinks.isFollowLinkEnabled();
        }
        stickerImage.setImageResource(R.drawable.x1);

        if (FeatureNewMarkManager.getInstance().hasNewMark(sticker)) {
            newMarkImage.setShowNewMark(true);
        } else {
            newMarkImage.setShowNewMark(false);
        }

        // All overlays start hidden so a recycled holder drops the previous row's state; the Glide
        // callback chooses what to show once the preview load ends.
        progressBar.setVisibility(View.INVISIBLE);
        stickerImage.setVisibility(View.INVISIBLE);
        downloadIcon.setVisibility(View.INVISIBLE);
        premiumIcon.setVisibility(View.INVISIBLE);
        // Stays unclickable until onResourceReady sets a click listener, which makes the view
        // clickable again. A failed preview load sets it too.
        newMarkImage.setClickable(false);

        RequestBuilder<Drawable> builder = Glide.with(activity)
                .load(sticker.getResourceUrl("_preview.png")).apply(requestOptions);
        // Success and failure run the same state logic, so the overlays and click handler are set
        // whether or not the preview loaded.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // State 2 means downloaded, 1 queued, 0 neither; see getDownloadState.
                int downloadStatus = getDownloadState(sticker);

                if (downloadStatus == 2) {
                    newMarkImage.setAlpha(1f);

                    progressBar.setVisibility(View.INVISIBLE);
                    stickerImage.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    premiumIcon.setVisibility(View.INVISIBLE);
                } else if (downloadStatus == 1) {
                    newMarkImage.setAlpha(0.5f);

                    progressBar.setVisibility(View.VISIBLE);
                    stickerImage.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    premiumIcon.setVisibility(View.INVISIBLE);
                } else if (sticker.autoDownload == true) {
                    newMarkImage.setAlpha(0.5f);

                    progressBar.setVisibility(View.VISIBLE);
                    stickerImage.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    premiumIcon.setVisibility(View.INVISIBLE);

                    StickerItem downloadItem = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);
                    boolean isDownloadable;
                    isDownloadable = FeatureDownloadHelper.enqueueDownload(downloadItem, "camera_recommend");
                    if (isDownloadable) {
                        FeatureNewMarkManager.getInstance().markVisited(sticker);
                        DownloadManager2.getInstance().addListener(downloadItem, downloadListener);
                    }
                } else {
                    newMarkImage.setAlpha(1f);

                    progressBar.setVisibility(View.INVISIBLE);
                    // && binds tighter than ||, so either gate alone shows the download icon
                    // instead of the sticker image.
                    if (sticker.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated() ||
                            sticker.rateToUnlock && BeautyStickerConfig.isFilterGated()) {
                        stickerImage.setVisibility(View.INVISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                    } else if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {
                        stickerImage.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.VISIBLE);
                    } else {
                        stickerImage.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.INVISIBLE);
                        premiumIcon.setVisibility(View.INVISIBLE);
                    }
                }

                newMarkImage.setOnClickListener(view -> handleClick(sticker, position, viewHolder, view));
                // Returning false lets Glide still put the drawable, or the error placeholder,
                // into newMarkImage.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException d, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Passes a null drawable; onResourceReady does not use its drawable or data
                // source, so this only reruns the state logic.
                onResourceReady(null, model, target, null, isFirstResource);
                return false;
            }

            private void handleClick(LiveSticker sticker, int position, StickerViewHolder viewHolder, View view) {
                // Rapid repeated taps are dropped before any callback, count or event.
                if (ClickGuard.isRapidTap()) return;

                if (LiveStickerAdapter2.this.listener != null) {
                    LiveStickerAdapter2.this.listener.onBeforeStickerClick();
                }

                similarClickCount++;
                EventLogger.logEvent("livesticker_similar_recommend_click",
                        "class", LiveStickerRecommendUtils.getFirstRecommendId(sticker.name),
                        "count", "" + similarClickCount, "from", fromSource);
                // Tapping any row but the first stores that the recommendation guide was shown and
                // rebinds all rows.
                if (position != 0) {
                    LiveStickerRecommendUtils.markRecommendGuideShown();
                    notifyDataSetChanged();
                }

                // A locked reward sticker starts its download only from the dialog's callback; any
                // other sticker starts right away.
                if (sticker.rewardVideoToUnlock && RewardVideoAlert.isLocked(sticker.getUniqueName())) {
                    RewardVideoAlert.showRewardDialog(LiveStickerAdapter2.this.activity, () -> {
                        startDownload(sticker, viewHolder);
                    }, sticker.getUniqueName(), "livesticker", "camera", sticker.getResourceUrl("_store_preview.jpg"));
                } else {
                    startDownload(sticker, viewHolder);
                }
            }

            private void startDownload(LiveSticker sticker, StickerViewHolder holder) {
                // Set first so that onDownloadSuccess can recognise this sticker's download and
                // select it.
                lastClickedName = sticker.name;
                FeatureNewMarkManager.getInstance().markVisited(sticker);

                final int downloadStatus = getDownloadState(sticker);

                // On cancel the download icon is hidden if shown and all rows rebind to show their
                // current state; confirm needs no action here.
                FeatureDownloadHelper.DownloadCallback callback = new FeatureDownloadHelper.DownloadCallback() {
                    @Override public void onCancel() {
                        if (holder.downloadIcon.getVisibility() == View.VISIBLE) {
                            holder.downloadIcon.setVisibility(View.INVISIBLE);
                        }

                        LiveStickerAdapter2.this.notifyDataSetChanged();
                    }

                    @Override public void onConfirm() { }
                };

                // An already downloaded sticker is selected at once: the listener receives it, its
                // index becomes the selected row, and all rows redraw the mark.
                if (downloadStatus == 2) {
                    if (LiveStickerAdapter2.this.listener != null) {
                        LiveStickerAdapter2.this.listener.onStickerSelected(sticker);
                    }
                    selectedPosition = stickers.indexOf(sticker);
                    notifyDataSetChanged();
                } else {
                    SocialLinks.isFollowLinkEnabled();
                    // Only a sticker neither queued nor downloaded counts as a new download; a
                    // queued sticker enters the flow again without being counted.
                    if (downloadStatus == 0) {
                        downloadCount++;
                        EventLogger.logEvent("livesticker_similar_download",
                                "class", LiveStickerRecommendUtils.getFirstRecommendId(sticker.name),
                                "count", "" + downloadCount, "from", fromSource);
                    }

                    StickerItem stickerItem = FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName);

                    // The row's current preview drawable is handed to the flow, and the shared
                    // listener is attached after the flow starts.
                    FeatureDownloadHelper.startDownloadFlow(activity,
                            stickerItem,
                            holder.newMarkImage.getDrawable(),
                            callback,
                            "camera", false);

                    DownloadManager2.getInstance().addListener(stickerItem, downloadListener);
                }
            }
        };

        builder.listener(listener);
        builder.into(newMarkImage);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Callbacks to the host: onBeforeStickerClick runs on every accepted tap before any handling,
     * onStickerSelected when a downloaded sticker is chosen.
     */
    public interface StickerActionListener {

        /**
         * 贴纸被选中时回调
         */
        void onStickerSelected(LiveSticker sticker);

        void onBeforeStickerClick();
    }

    /**
     * Selects the first row again, zeroes both event counters and clears lastClickedName so a
     * pending download no longer auto-selects; rows are not redrawn here.
     */
    public void reset() {
        selectedPosition = 0;
        downloadCount = 0;
        similarClickCount = 0;
        lastClickedName = "";
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    final class StickerViewHolder extends RecyclerView.ViewHolder {
        NewMarkImageView newMarkImage;
        ImageView stickerImage;
        ProgressBar progressBar;
        ImageView downloadIcon;
        ImageView premiumIcon;
        FrameLayout container;
        TextView selectedMark;

        StickerViewHolder(View view) {
            super(view);
            newMarkImage = view.findViewById(R.id.sz);
            stickerImage = view.findViewById(R.id.sv);
            premiumIcon = view.findViewById(R.id.sy);
            progressBar = view.findViewById(R.id.sx);
            downloadIcon = (ImageView) view.findViewById(R.id.sw);
            selectedMark = (TextView) view.findViewById(R.id.a4n);
            container = view.findViewById(R.id.ps);
        }
    }

    /**
     * The queue check comes first, so a queued sticker reports 1 even if its file exists;
     * otherwise 2 when the sticker reports itself downloaded, else 0.
     */
    static int getDownloadState(LiveSticker cand)
    {
        StickerItem downloadItem = FeatureDownloadHelper.newDownloadItem(cand.name, cand.groupName);
        if (FeatureDownloadHelper.isInDownloadQueue(downloadItem)) {
            return 1;
        }
        return cand.isDownloaded() ? 2 : 0;
    }

}
