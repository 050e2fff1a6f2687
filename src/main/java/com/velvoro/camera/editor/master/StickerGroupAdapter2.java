/*
 * Shows the stickers of one sticker group in a RecyclerView and reflects each sticker's download
 * state through a badge, a progress bar and click handling. A group-level download listener,
 * registered in the constructor, redraws the whole list on queue, start, success and cancel. A
 * full bind loads the icon and sets the state and click handlers only in the load callback, while
 * a bind with a payload only updates the state views. Tapping a sticker that is not downloaded
 * either shows a reward dialog for a locked group, or registers a per-sticker listener and starts
 * the download flow.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.Collections;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class StickerGroupAdapter2 extends RecyclerView.Adapter {
    private final DisplayImageOptions displayOptions;
    /**
     * Registered with DownloadManager2 under the group in the constructor.
     */
    public DownloadManager2.DownloadListener downloadListener;
    /**
     * A private marker object for notifyItemChanged. Any non-empty payload list sends bindItem
     * down its partial path.
     */
    Object refreshPayload;
    /**
     * Starts as the group's full sticker list. The four-argument constructor replaces it with the
     * given list.
     */
    private List<Sticker> stickers;
    /**
     * Called after a reward video is watched. When it is null, neither this callback nor the store
     * event fires.
     */
    public OnRewardCompleteListener rewardListener;
    StickerGroup group;
    Activity activity;
    /**
     * Null with the two-argument constructor, so downloaded stickers then have no click action.
     */
    private OnStickerClickListener clickListener;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder group, int position, List list) {
        bindItem((StickerViewHolder) group, position, list);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder group, int refreshPayload) {
        // An empty payload list makes this a full bind.
        bindItem((StickerViewHolder) group, refreshPayload, Collections.emptyList());
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    public  StickerGroupAdapter2(Activity activity, StickerGroup group) {
        super();
        DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
        dob.cacheInMemory(true);
        // The loading image shows while the icon is fetched, along with memory caching, exact
        // scaling and a 300 ms fade-in.
        dob.showImageOnLoading(R.drawable.jh);
        dob.imageScaleType(ImageScaleType.EXACTLY);
        dob.displayer(new FadeInBitmapDisplayer(300));
        this.displayOptions = dob.build();
        refreshPayload = new Object();
        this.stickers = group.getStickers();
        this.group = group;
        this.activity = activity;
        // Progress and failure are ignored. Every other event redraws all items with a full bind,
        // which reloads their icons.
        downloadListener = new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadCancelled(DownloadItem item) {
                notifyDataSetChanged();
            }

            @Override
            public void onDownloadProgress(DownloadItem item, float progress) {
            }

            @Override
            public void onDownloadStart(DownloadItem item) {
                notifyDataSetChanged();
            }

            @Override
            public void onDownloadQueued(DownloadItem item) {
                notifyDataSetChanged();
            }

            @Override
            public void onDownloadFailed(DownloadItem item) {
            }

            @Override
            public void onDownloadSuccess(DownloadItem item) {
                notifyDataSetChanged();
            }
        };
        // Keyed by the group, while the per-sticker listener created on tap is keyed by the
        // sticker.
        DownloadManager2.getInstance().addListener(this.group, downloadListener);
    }

    /**
     * The picker's grid over the given stickers of the group: a tap on a downloaded sticker goes
     * to the listener.
     */
    public StickerGroupAdapter2(Activity activity, StickerGroup group, List<Sticker> stickers, OnStickerClickListener listener) {
        // Runs the group setup, including registering the group listener, before swapping in the
        // given stickers and click listener.
        this(activity, group);
        this.stickers = stickers;
        this.clickListener = listener;
    }

    private void bindItem(final StickerViewHolder holder, int position, List list) {
        final ImageView imageView = holder.thumbnail;
        final ImageView badge = holder.badgeView;
        final ProgressBar progressBar = holder.progressBar;

        // position must be within the current stickers list.
        final Sticker sticker = stickers.get(position);

        // On the full path, state and click handlers are set only once the icon has loaded.
        // onLoadingStarted clears the old click listener, so a recycled view does not keep the
        // previous sticker's action in the meantime.
        if (list.isEmpty()) {
            String iconRemoteName = sticker.getIconUrl();

            // load sticker icons
            ImageLoader.getInstance().displayImage(iconRemoteName, new ImageViewAware(imageView), this.displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // For a downloaded sticker, the badge and progress bar are hidden, and a tap
                    // reports the sticker only when a click listener was given.
                    if (sticker.isDownloaded()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        badge.setVisibility(View.INVISIBLE);
                        if (clickListener != null) {
                            imageView.setOnClickListener(v -> clickListener.onStickerClick(sticker));
                        }
                    } else if (FeatureDownloadHelper.isInDownloadQueue(StickerGroupAdapter2.this.group)) {
                        // This full-bind check asks whether the group is in the download queue,
                        // while the partial bind below asks about the sticker. While queued, the
                        // icon is not clickable and the progress bar shows.
                        imageView.setClickable(false);
                        progressBar.setVisibility(View.VISIBLE);
                        badge.setVisibility(View.INVISIBLE);
                    } else {
                        // For a sticker that is neither downloaded nor queued, the badge shows and
                        // a tap starts the reward flow or the download flow.
                        progressBar.setVisibility(View.INVISIBLE);
                        badge.setVisibility(View.VISIBLE);
                        imageView.setClickable(true);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A group that needs a reward video and is still locked shows the
                                // reward dialog, and this tap does not start a download.
                                if (group.needWatchRewardVideo && RewardVideoAlert.isLocked(group.getUniqueName())) {
                                    RewardVideoAlert.showRewardDialog(StickerGroupAdapter2.this.activity, () -> onRewardWatched(), group.getUniqueName(), null, "store", group.getResourceUrl("-store.webp"));
                                    return;
                                }
                                // Registered for this one sticker before startDownload is called,
                                // so the first callbacks are not missed. Success, failure and
                                // cancel unregister it.
                                final DownloadManager2.DownloadListener downloadListener = new DownloadManager2.DownloadListener() {
                                    @Override
                                    public void onDownloadStart(DownloadItem item) {
                                    }

                                    @Override
                                    public void onDownloadProgress(DownloadItem item, float progress) {
                                    }

                                    @Override
                                    public void onDownloadSuccess(DownloadItem item) {
                                        DownloadManager2.getInstance().removeListener(sticker, this);
                                        // Handler() uses the current thread's looper, so posting
                                        // runs the refresh after this callback returns rather than
                                        // inside it. The position refreshed is the one captured
                                        // when this item was bound.
                                        new Handler().post(() -> refreshAfterSuccess(position));
                                        badge.setVisibility(View.INVISIBLE);
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onDownloadFailed(DownloadItem item) {
                                        DownloadManager2.getInstance().removeListener(sticker, this);
                                        new Handler().post(() -> refreshAfterFailure(position));
                                    }

                                    @Override
                                    public void onDownloadQueued(DownloadItem item) {
                                    }

                                    @Override
                                    public void onDownloadCancelled(DownloadItem item) {
                                        DownloadManager2.getInstance().removeListener(sticker, this);
                                        new Handler().post(() -> refreshAfterCancel(position));
                                    }

                                    // Success, failure and cancel all redraw just this item,
                                    // through the partial bind path.
                                    private void refreshAfterSuccess(int position) {
                                        notifyItemChanged(position, refreshPayload);
                                    }

                                    private void refreshAfterFailure(int position) {
                                        notifyItemChanged(position, refreshPayload);
                                    }

                                    private void refreshAfterCancel(int position) {
                                        notifyItemChanged(position, refreshPayload);
                                    }
                                };
                                DownloadManager2.getInstance().addListener(sticker, downloadListener);
                                // Two analytics events are logged before the flow starts.
                                EventLogger.logEvent("Sticker_download", "name", sticker.getName(), "type", "single", "from", "detail_single");
                                EventLogger.logEvent("store_effects_download");
                                // Both callbacks are empty, so this class updates the item only
                                // through the download listeners. The store source and the false
                                // flag are passed through to the flow.
                                FeatureDownloadHelper.startDownloadFlow(activity, sticker, imageView.getDrawable(), new FeatureDownloadHelper.DownloadCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, "store", false);
                            }

                            // The listener is notified, and storeStickerRewardSuccessNotification
                            // is posted with the group's unique name, only when rewardListener is
                            // set.
                            private void onRewardWatched() {
                                if (rewardListener != null) {
                                    rewardListener.onRewardComplete();
                                    EventData data = new EventData();
                                    data.put("groupUniqueName", group.getUniqueName());
                                    EventBus.post("storeStickerRewardSuccessNotification", data);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageView.setOnClickListener(null);
                }
            });
            return;
        }
        // On the partial path, the badge, the progress bar and clickability are updated from the
        // current state without reloading the icon.
        if (sticker.isDownloaded()) {
            progressBar.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
            if (clickListener != null) {
                imageView.setOnClickListener(v -> clickListener.onStickerClick(sticker));
            } else {
                imageView.setClickable(false);
            }
        } else if (FeatureDownloadHelper.isInDownloadQueue(sticker)) {
            progressBar.setVisibility(View.VISIBLE);
            badge.setVisibility(View.INVISIBLE);
            imageView.setClickable(false);
        } else {
            progressBar.setVisibility(View.GONE);
            badge.setVisibility(View.VISIBLE);
            // Only clickability changes here, and whatever listener the full bind set is left on
            // the view.
            imageView.setClickable(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout root's layout_ attributes are not turned
        // into layout params.
        return new StickerViewHolder(View.inflate(AppContext.getContext(), R.layout.kl, null));
    }

    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    public interface OnRewardCompleteListener {
        void onRewardComplete();
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its three views
     * are looked up once, by id.
     */
    final class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView badgeView;
        ProgressBar progressBar;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.a6y);
            badgeView = itemView.findViewById(R.id.a6n);
            progressBar = itemView.findViewById(R.id.q3);
        }
    }
}
