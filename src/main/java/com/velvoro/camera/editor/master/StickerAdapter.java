/*
 * Binds a list of BeautySticker entries to three kinds of row, chosen by sourceType. A 102 row
 * shows a remote icon that opens a link, a 101 row is the ad entry that also stands for "no
 * sticker", and any other value is a sticker row. selectedIndex marks the highlighted row and
 * starts at videoIndex; tapping the ad row or tapping the selected sticker again moves it back
 * there. A sticker row becomes tappable only after its preview has loaded through ImageLoader. A
 * tap sends the downloaded frames to StickerSelectionListener or starts a download. Download
 * observers are kept in downloadCallbacks keyed by resource, and they refresh their row through
 * notifyItemChanged when a download ends.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import android.support.v4.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public StickerPanel panel;
    Activity activity;
    private StickerSelectionListener stickerCallback;
    /**
     * Row index of the highlighted entry; it equals videoIndex when no sticker is applied.
     */
    private int selectedIndex;
    /**
     * When false, sticker taps and the ad callback are ignored, though an ad tap still moves the
     * selection.
     */
    boolean enabled;
    /**
     * Index of the first 101 row, or 0 if there is none.
     */
    private int videoIndex;
    private List<BeautySticker> items;
    private DisplayImageOptions displayOptions;

    /**
     * One observer per resource, reused on later binds so the same instance is registered with
     * DownloadManager2 each time.
     */
    public Map<DownloadItem, StickerDownloadObserver> downloadCallbacks;

    public StickerAdapter(final List<BeautySticker> items, StickerSelectionListener stickerCallback, Activity activity) {
        // Previews are cached in memory and on disk, shown with a loading drawable, and
        // downsampled by powers of two.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.showImageOnLoading(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bi));
        b.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        b.cacheOnDisk(true);
        this.displayOptions = b.build();

        this.items = new ArrayList<>();
        this.enabled = true;
        this.downloadCallbacks = new HashMap<>();

        // The caller's list replaces the empty list created above and is used directly, so later
        // changes to it need matching notify calls.
        this.items = items;
        this.stickerCallback = stickerCallback;
        this.activity = activity;

        // Selection starts on the ad row, meaning no sticker is active.
        videoIndex = findVideoIndex();
        selectedIndex = videoIndex;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 102) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gr, parent, false);
            // Each row takes the screen width divided by 5.5: a 1080 px screen gives (int) 196.36
            // = 196 px.
            int itemWidth = (int) (((float) parent.getContext().getResources().getDisplayMetrics().widthPixels) / 5.5f);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            lp.leftMargin = DensityUtils.dpToPx(12.0f);
            v.setLayoutParams(lp);
            holder = new AddViewHolder(v);
        } else if (viewType == 101) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.j1, parent, false);
            int itemWidth = (int) (((float) parent.getContext().getResources().getDisplayMetrics().widthPixels) / 5.5f);
            v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            AdViewHolder vh = new AdViewHolder(v);

            // The listener is set once at creation; each tap refreshes both the new and the old
            // highlighted rows.
            vh.thumbnail.setOnClickListener((view -> {
                if(stickerCallback != null && enabled) {
                    stickerCallback.onAdItemClicked();
                }

                int oldIndex = selectedIndex;
                selectedIndex = videoIndex;
                notifyItemChanged(selectedIndex);
                notifyItemChanged(oldIndex);
            }));

            holder = vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cf, parent, false);
            int itemWidth = (int) (((float) parent.getContext().getResources().getDisplayMetrics().widthPixels) / 5.5f);
            v.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            StickerViewHolder vh = new StickerViewHolder(v);
            holder = vh;
        }

        return holder;
    }

    @Override
    public final int getItemViewType(final int position) {
        // The view type is sourceType itself, so onCreateViewHolder and onBindViewHolder must
        // branch on the same 101 and 102 values.
        BeautySticker info = items.get(position);
        return info.sourceType;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder uh, final int position) {

        final BeautySticker item = items.get(position);

        if (item.sourceType == 102) {
            AddViewHolder addVh = (AddViewHolder) uh;

            // For 102 rows, groupKey is loaded as the icon URL and stickerKey is the link opened
            // on tap.
            String iconUrl = item.groupKey;

            Glide.with(AppContext.getContext()).load(iconUrl).into(addVh.thumbnail);

            addVh.thumbnail.setOnClickListener((view -> {
                onAdItemClick(item, view);
            }));
        } else if (item.sourceType == 101) {
            AdViewHolder adVh = (AdViewHolder) uh;

            // The ad row gets the selected background only while no sticker is selected.
            if (selectedIndex == videoIndex) {
                adVh.thumbnail.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.x6));
            } else {
                adVh.thumbnail.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.x5));
            }
        } else {
            StickerViewHolder holder = (StickerViewHolder) uh;

            // The badge and GIF appear only on the selected row.
            if (selectedIndex == position) {
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.gifImage.setVisibility(View.VISIBLE);
            } else {
                holder.badgeImage.setVisibility(View.GONE);
                holder.gifImage.setVisibility(View.GONE);
            }

            SocialLinks.isFollowLinkVisible();
            // Holders are recycled, so the icon drawable and wrap_content size are reset on every
            // bind.
            holder.iconImage.setImageResource(R.drawable.p7);

            ViewGroup.LayoutParams layoutParams = holder.iconImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.iconImage.setLayoutParams(layoutParams);

            // Using webp image
            ImageLoader imageFetcher = ImageLoader.getInstance();
            // For category c and preview key k this gives resourceDir + "c_webp/k.webp"; preset
            // previews instead use the assets path BeautyStickers/c/k.webp.
            String imageUri = BeautySticker.getResourceDir() +
                    item.category + "_webp" + File.separator +
                    item.previewKey + ".webp";
            if (item.isPresetPreview()) {
                String assetPath = "BeautyStickers" + File.separator + item.category + File.separator + item.previewKey + ".webp";
                imageUri = ImageDownloader.Scheme.ASSETS.wrap(assetPath);
            }
            // The callback attaches the tap handler only once the preview has loaded.
            imageFetcher.displayImage(
                    imageUri,
                    new ImageViewAware(holder.previewImage),
                    displayOptions, new StickerImageCallback(item, position)
            );

            // Special stickers download automatically, and the listener registration and enqueue
            // run on every bind until the resource is ready.
            if (item.isSpecialSticker() && !item.isResourceReady()) {
                EventLogger.logEvent("edit_sticker_download_begin", "type", "auto");

                BeautyStickerAsset resource = item.resource;
                StickerDownloadObserver observer = downloadCallbacks.get(resource);
                if (observer == null) {
                    observer = new StickerDownloadObserver(item, position);
                    downloadCallbacks.put(resource, observer);
                }

                DownloadManager2.getInstance().addListener(resource, observer);
                DownloadManager2.getInstance().enqueue(resource, "edit", 0L);
            }

            // A regular sticker that is not ready shows the spinner while it is queued and the
            // icon otherwise; a ready or special sticker shows neither.
            if (!item.isResourceReady() && !item.isSpecialSticker()) {
                if (FeatureDownloadHelper.isInDownloadQueue(item.resource)) {
                    holder.iconImage.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.loadingBar.setVisibility(View.GONE);
                }
            } else {
                holder.iconImage.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
            }

            // A locked hot sticker shows the overlay and hides the icon, overriding the step
            // above.
            if (item.isHotSticker && RewardVideoAlert.isLocked(item.getKey())) {
                holder.overlayImage.setVisibility(View.VISIBLE);
                holder.iconImage.setVisibility(View.GONE);
            } else {
                holder.overlayImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the row's link and logs two events; it does not change the selection.
     */
    private static void onAdItemClick(BeautySticker item, View view) {
        LinkOpener.open(item.stickerKey);
        EventLogger.logEvent("eyelash_ad_click", "name", String.valueOf(AdConfig2.getInstance().adName));
        EventLogger.logEvent("total_ecommerce_ad_click");
    }

    /**
     * Reuses or creates the resource's observer, hands the download to FeatureDownloadHelper with
     * the preview, then rebinds the row so the queued spinner can show.
     */
    private void startManualDownload(Activity activity, BeautySticker item, int position, Drawable previewDrawable) {
        EventLogger.logEvent("edit_sticker_download_begin",
                "type", "manual", "manual_feature", item.category);

        BeautyStickerAsset resource = item.resource;
        StickerDownloadObserver observer = downloadCallbacks.get(resource);
        if (observer == null) {
            observer = new StickerDownloadObserver(item, position);
            downloadCallbacks.put(resource, observer);
        }

        DownloadManager2.getInstance().addListener(resource, observer);

        FeatureDownloadHelper.startDownloadFlow(activity, resource, previewDrawable, null, "edit", false);

        notifyItemChanged(position);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (position == 0) {
            onBindViewHolder(holder, position);
        } else if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            StickerViewHolder stickerViewHolder = ((StickerViewHolder) holder);
            stickerViewHolder.iconImage.setVisibility(View.GONE);
            stickerViewHolder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first 101 row; with none, selection falls back to row 0.
     */
    private int findVideoIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sourceType == 101) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    static final class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public AddViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.j0);
        }
    }

    final class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        AdViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.y5);
        }
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        ImageView previewImage;
        ProgressBar loadingBar;
        ImageView overlayImage;
        GifImageView gifImage;
        ImageView badgeImage;

        StickerViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.c1);
            iconImage = (ImageView) itemView.findViewById(R.id.iw);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.iy);

            badgeImage = (ImageView) itemView.findViewById(R.id.a6o);
            gifImage = (GifImageView) itemView.findViewById(R.id.a6p);
            overlayImage = (ImageView) itemView.findViewById(R.id.a2i);
        }
    }

    /**
     * Bound to the row index it was created for. Success and failure both unregister the observer
     * but leave it in downloadCallbacks for reuse, and progress, pause, start and cancel are
     * ignored.
     */
    final class StickerDownloadObserver implements DownloadManager2.DownloadListener {

        BeautySticker sticker;
        int position;

        StickerDownloadObserver(BeautySticker sticker, int position) {
            this.sticker = sticker;
            this.position = position;
        }

        @Override
        public final void onDownloadFailed(DownloadItem item) {
            DownloadManager2.getInstance().removeListener(item, this);
            // Special stickers are not rebound on failure; regular ones are rebound so the icon
            // can return.
            if (!sticker.isSpecialSticker()) {
                notifyItemChanged(position);
            }
        }

        @Override
        public final void onDownloadCancelled(DownloadItem item) {
        }

        @Override
        public final void onDownloadPaused(DownloadItem item) {
        }

        @Override
        public final void onDownloadStart(DownloadItem item) {
        }

        @Override
        public final void onDownloadSuccess(DownloadItem item) {
            DownloadManager2.getInstance().removeListener(item, this);
            // Any non-null payload sends onBindViewHolder down its partial path.
            Object payload = new Object();
            notifyItemChanged(position, payload);
        }

        @Override
        public final void onDownloadProgress(DownloadItem item, float progress) {
        }
    }

    final class StickerImageCallback extends SimpleImageLoadingListener {

        BeautySticker sticker;
        int position;

        StickerImageCallback(BeautySticker sticker, int position) {
            this.sticker = sticker;
            this.position = position;
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Clears the handler while loading so a recycled view does not keep the previous
            // sticker's tap until the new preview arrives.
            view.setOnClickListener(null);
        }

        @Override
        public void onLoadingComplete(String url, View iconView, Bitmap bitmap) {
            if (iconView == null) {
                return;
            }

            // The tap keeps the loaded preview bitmap, which becomes the download preview if the
            // resource is missing.
            iconView.setOnClickListener(view1 -> onStickerTapped(iconView, bitmap, view1));
        }

        private void onStickerTapped(View iconView, Bitmap bitmap, View view) {
            if (!enabled) {
                return;
            }
            // A locked hot sticker opens the reward dialog and applies the sticker only from its
            // callback.
            if (sticker.isHotSticker && RewardVideoAlert.isLocked(sticker.getKey())) {
                RewardVideoAlert.showRewardDialog(activity, () -> applyImage(iconView, bitmap), sticker.getKey(), null, "edit");
            } else {
                applyImage(iconView, bitmap);
            }
        }

        /**
         * For a downloaded sticker, tapping an unselected row sends its frames to the callback,
         * which then becomes the selected row, and tapping the selected row clears it and returns
         * the selection to the ad entry. Regular stickers that are not downloaded start a manual download; special ones wait
         * for their automatic download.
         */
        private void applyImage(View iconView, Bitmap bitmap) {
            final BeautyStickerAsset r = sticker.resource;
            boolean bitmapReady = r.isDownloaded();
            boolean isSpecial = sticker.isSpecialSticker();

            if (bitmapReady) {

                if (selectedIndex != position) {
                    List<Bitmap> bitmaps = new ArrayList<>();

                    // Frame list: an invalid first bitmap gives an empty list. With useSecondFrame
                    // an iris adds the same bitmap again, and other stickers add a mirrored copy,
                    // giving for example [original, mirror].
                    Bitmap firstBitmap = r.loadBitmap();
                    if (firstBitmap == null || firstBitmap.getWidth() <= 0 || firstBitmap.getHeight() <= 0) {
                        bitmaps = Collections.emptyList();
                    } else {
                        bitmaps.add(firstBitmap);

                        if (r.useSecondFrame) {
                            if (r.isIris) {
                                bitmaps.add(firstBitmap);
                            } else {
                                Bitmap secondBitmap = BeautyStickerAsset.mirrorBitmap(firstBitmap);
                                bitmaps.add(secondBitmap);
                            }
                        }
                    }

                    List<String> stickerNames = new ArrayList<>();
                    boolean success = true;
                    int i = 0;

                    String category = "";
                    // Valid frames are named name_0.webp, name_1.webp, and so on. With an empty
                    // list success stays true, so the callback gets empty lists and an empty
                    // category.
                    for (Bitmap bitmap1 : bitmaps) {
                        if (bitmap1 == null || bitmap1.getWidth() <= 0 || bitmap1.getHeight() <= 0) {
                            success = false;
                        } else {
                            stickerNames.add(r.getName() + "_" + i + ".webp");

                            category = r.category;
                            i++;
                        }
                    }

                    if (success) {
                        if (stickerCallback != null) {
                            stickerCallback.onStickersSelected(bitmaps, category, stickerNames, iconView);
                        }
                    }
                } else {
                    stickerCallback.onStickerCleared();
                }

                // Tapping the selected row returns to videoIndex, and any other tap selects that
                // row. For example, with 3 selected and videoIndex 0, tapping 3 refreshes rows 0
                // and 3.
                int oldIndex = selectedIndex;
                selectedIndex = (oldIndex == position) ? videoIndex : position;
                notifyItemChanged(selectedIndex);
                notifyItemChanged(oldIndex);
            } else if (!isSpecial) {
                SocialLinks.isFollowLinkVisible();
                startManualDownload(activity, sticker, position, new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
            }
        }
    }
}
