/*
 * RecyclerView adapter for a strip of makeup tiles in three kinds, chosen by each item's version:
 * preview tiles, a looks tile and regular makeup tiles. Tapping a regular tile waits until its
 * cover bitmap has loaded, passes reward locking, and then goes to applyItem. applyItem either
 * selects a downloaded item and reports it to the SelectionListener, or starts a download.
 * Download callbacks come back as payload rebinds that apply the finished item or restore the
 * download icon. Selection is shared state: selectedHolder, selectedItem, each item's premium flag
 * (used here as the "selected" marker), lookHolder, and the static pendingLook, which tracks pack
 * looks applied in MakeUpManager.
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
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.support.v4.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
public final class MakeUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * When false, thumbnail taps do nothing. Looks-tile taps skip the listener callback but still
     * change the selection.
     */
    boolean interactive = true;
    /**
     * Holds one listener per item, created on the item's first download. The entry stays in this
     * map after the listener unregisters from DownloadManager2, so a later download of the same
     * item reuses the view and position captured the first time.
     */
    private Map<DownloadItem, ItemDownloadListener> downloadListeners = new HashMap<>();
    /**
     * Selects the camera or edit variant: square tiles with extra padding, camera pack selection
     * in MakeUpManager, and the "camera" or "edit" source string passed to logging and downloads.
     */
    boolean isCamera;
    private List<MakeupItem> items;
    private RequestOptions mGlideOptions;
    /**
     * Holds the last bound looks tile (view type 101). applyItem clears its selected state when a
     * regular item is chosen.
     */
    private LooksViewHolder lookHolder;
    SelectionListener listener;
    private RecyclerView mRecyclerView;
    /**
     * selectedHolder and selectedItem form the highlighted regular tile and the current selection.
     * Only the current selection's item should hold premium = true, and both fields move whenever
     * a tile or the looks tile is picked.
     */
    private MakeUpViewHolder selectedHolder;
    private MakeupItem selectedItem;
    /**
     * Static, so it is shared by every adapter. It holds the last applied MakeUp_Looks pack item,
     * which is deselected in MakeUpManager when another item is applied.
     */
    static MakeupItem pendingLook;
    /**
     * Chooses which of the two drawables the looks tile shows when it is bound.
     */
    boolean isSelectedIcon;

    /**
     * Follows one item's download. At the stage that completes that item's category, it triggers a
     * View-payload rebind that applies the item. On failure or cancel, it restores the download
     * icon for items that are not enabled.
     */
    final class ItemDownloadListener implements DownloadManager2.DownloadListener {
        MakeupItem item;
        int position;
        View view;

        ItemDownloadListener(View view, MakeupItem makeupItem, int position) {
            this.item = makeupItem;
            this.position = position;
            this.view = view;
        }

        /**
         * Does nothing unless the item is downloaded. The captured view is sent as the payload,
         * and the payload onBindViewHolder treats a View payload as a request to apply the item.
         */
        private void refreshItem() {
            if (this.item.isDownloaded()) {
                MakeUpAdapter.this.notifyItemChanged(this.position, this.view);
            }
        }

        @Override
        public final void onInstalled(DownloadItem downloadItem) {
            // Eyebrows, eyelashes and eyeliner refresh and unregister only here. An id outside all
            // three groups is never refreshed, and none of the success callbacks unregister it.
            if ("Eyebrows".equals(this.item.getId()) || "Eyelashes".equals(this.item.getId()) || "Eyeliner".equals(this.item.getId())) {
                refreshItem();
                DownloadManager2.getInstance().removeListener(downloadItem, this);
            }
        }

        @Override
        public final void onDownloadFinish(DownloadItem downloadItem) {
            // Lipstick, eye color and the looks group refresh once the download finishes.
            if ("Lipstick".equals(this.item.getId()) || "Eyecolor".equals(this.item.getId()) || "MakeUp_Looks".equals(this.item.getId())) {
                refreshItem();
                DownloadManager2.getInstance().removeListener(downloadItem, this);
            }
        }

        @Override
        public final void onDownloadProgress(DownloadItem downloadItem, float progress) {
        }

        @Override
        public final void onDownloadStart(DownloadItem downloadItem) {
            EventLogger.logEvent("makeup_download_begin_param", "makeupGroup", this.item.getId(), "from", MakeUpAdapter.this.isCamera ? "camera" : "edit", this.item.getId(), this.item.getMakeupName());
        }

        @Override
        public final void onDownloadSuccess(DownloadItem downloadItem) {
            // Blush, eyeshadow and contour refresh on success. The success event is logged for
            // every category.
            if ("Blush".equals(this.item.getId()) || "Eyeshadow".equals(this.item.getId()) || "Contour".equals(this.item.getId())) {
                refreshItem();
                DownloadManager2.getInstance().removeListener(downloadItem, this);
            }
            EventLogger.logEvent("makeup_download_succeed_param");
        }

        @Override
        public final void onDownloadFailed(DownloadItem downloadItem) {
            // Only items that are not enabled get the download_fail payload, which brings the
            // download icon back. The listener is unregistered either way.
            if (!this.item.isEnabled()) {
                MakeUpAdapter.this.notifyItemChanged(this.position, "download_fail");
            }
            DownloadManager2.getInstance().removeListener(downloadItem, this);
            EventLogger.logEvent("makeup_download_failed_param");
        }

        @Override
        public final void onInstallFailed(DownloadItem downloadItem) {
            // Handled like a failed download, but nothing is logged.
            if (!this.item.isEnabled()) {
                MakeUpAdapter.this.notifyItemChanged(this.position, "download_fail");
            }
            DownloadManager2.getInstance().removeListener(downloadItem, this);
        }

        @Override
        public final void onDownloadCancelled(DownloadItem downloadItem) {
            if (!this.item.isEnabled()) {
                MakeUpAdapter.this.notifyItemChanged(this.position, "download_fail");
            }
            DownloadManager2.getInstance().removeListener(downloadItem, this);
        }
    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.j0);
        }
    }

    final class LooksViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        LooksViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.y5);
        }
    }

    final class MakeUpViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView downloadIcon;
        ProgressBar progressBar;
        ImageView selectedOverlay;
        ImageView thumbnail;

        MakeUpViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.c1);
            this.downloadIcon = (ImageView) view.findViewById(R.id.iw);
            this.progressBar = (ProgressBar) view.findViewById(R.id.iy);
            this.container = (ViewGroup) view.findViewById(R.id.a6o);
            this.selectedOverlay = (ImageView) view.findViewById(R.id.a2i);
        }
    }

    public MakeUpAdapter(List<MakeupItem> list, SelectionListener selectionListener, Activity activity, RecyclerView recyclerView, boolean isCamera) {
        this.items = list;
        this.listener = selectionListener;
        this.activity = activity;
        this.mRecyclerView = recyclerView;
        this.isCamera = isCamera;
        this.mGlideOptions = new RequestOptions().placeholder(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bi)).centerCrop();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.LayoutParams layoutParams;
        // A tile is the screen width divided by 5.5, so 1080 px gives 196 px. Tiles are square in
        // camera mode or when the screen ratio is below 16:9 (1.7777778); otherwise they fill the
        // parent's height.
        int widthPixels = (int) (viewGroup.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
        if (this.isCamera || Float.compare(DensityUtils.getScreenRatio(), 1.7777778f) < 0) {
            layoutParams = new RecyclerView.LayoutParams(widthPixels, widthPixels);
        } else {
            layoutParams = new RecyclerView.LayoutParams(widthPixels, RecyclerView.LayoutParams.MATCH_PARENT);
        }
        // View types come from getVersion: 102 is a preview tile with a 12 dp left margin, 101 is
        // the looks tile, and any other value is a regular makeup tile.
        if (viewType == 102) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gr, viewGroup, false);
            layoutParams.leftMargin = DensityUtils.dpToPx(12.0f);
            view.setLayoutParams(layoutParams);
            return new ImageViewHolder(view);
        } else if (viewType == 101) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.j0, viewGroup, false);
            view.setLayoutParams(layoutParams);
            return new LooksViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.i9, viewGroup, false);
            view.setLayoutParams(layoutParams);
            MakeUpViewHolder makeUpViewHolder = new MakeUpViewHolder(view);
            // Camera tiles get 7 dp of padding on every side inside the container.
            if (this.isCamera) {
                int padding = DensityUtils.dpToPx(7.0f);
                makeUpViewHolder.container.setPadding(padding, padding, padding, padding);
            }
            return makeUpViewHolder;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's version doubles as the view type, so onCreateViewHolder and onBindViewHolder
        // must treat 101 and 102 the same way.
        return this.items.get(position).getVersion();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MakeupItem makeupItem = this.items.get(position);
        if (makeupItem.getVersion() == 102) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Glide.with(AppContext.getContext()).load(makeupItem.getIcon()).into(imageViewHolder.image);
            // Tapping a preview tile opens the item's preview name through LinkOpener.
            imageViewHolder.image.setOnClickListener(view -> openPreview(makeupItem, view));
            return;
        }
        if (makeupItem.getVersion() == 101) {
            LooksViewHolder looksViewHolder = (LooksViewHolder) holder;
            // Kept so that applyItem can deselect the looks tile later.
            this.lookHolder = looksViewHolder;
            if (this.isSelectedIcon) {
                this.lookHolder.image.setImageResource(R.drawable.i5);
            } else {
                this.lookHolder.image.setImageResource(R.drawable.i4);
            }
            // If there is no selection yet, the first bound looks item becomes it. This keeps
            // selectedItem non-null by the time onLooksClicked swaps flags on it.
            if (this.selectedItem == null) {
                this.selectedItem = makeupItem;
            }
            // The looks tile appears selected only while its item holds the premium flag.
            if (makeupItem.premium) {
                looksViewHolder.image.setSelected(true);
            } else {
                looksViewHolder.image.setSelected(false);
            }
            looksViewHolder.image.setOnClickListener(view -> onLooksClicked(makeupItem, looksViewHolder, view));
            return;
        }
        MakeUpViewHolder makeUpViewHolder = (MakeUpViewHolder) holder;
        // A regular item that holds the premium flag is highlighted and becomes the tracked
        // selection again, so the selection survives rebinding.
        if (makeupItem.premium) {
            makeUpViewHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.gy));
            this.selectedHolder = makeUpViewHolder;
            this.selectedItem = makeupItem;
        } else {
            makeUpViewHolder.container.setBackground(null);
        }
        // Clears any listener a recycled holder still carries. A new listener is set only after
        // the cover bitmap loads, so a tile cannot be tapped before its cover is ready, and a
        // failed load leaves it untappable.
        makeUpViewHolder.thumbnail.setOnClickListener(null);
        RequestBuilder<Bitmap> request = Glide.with(this.activity).asBitmap().load(makeupItem.getEditCoverPath()).apply(this.mGlideOptions);
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public final boolean onLoadFailed(GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The loaded bitmap is captured for the click, so a download started from this
                // tile can use it as its drawable.
                makeUpViewHolder.thumbnail.setOnClickListener(view -> handleClick(makeupItem, makeUpViewHolder, position, bitmap, view));
                return false;
            }

            private void handleClick(MakeupItem makeupItem, MakeUpViewHolder makeUpViewHolder, int position, Bitmap bitmap, View view) {
                // Taps are ignored while interactive is false, and also when the item is already
                // selected.
                if (!MakeUpAdapter.this.interactive) {
                    return;
                }
                if (makeupItem.premium) {
                    return;
                }
                // A reward-locked item opens the reward dialog and is applied only from that
                // dialog's callback.
                if (makeupItem.isLocked() && RewardVideoAlert.isLocked(makeupItem.getKey())) {
                    RewardVideoAlert.showRewardDialog(MakeUpAdapter.this.activity, () -> handleClickAfterReward(makeUpViewHolder, makeupItem, position, bitmap), makeupItem.getKey(), null, "edit");
                    return;
                }
                MakeUpAdapter.this.applyItem(makeUpViewHolder.itemView, makeupItem, position, makeUpViewHolder, bitmap);
            }

            private void handleClickAfterReward(MakeUpViewHolder makeUpViewHolder, MakeupItem makeupItem, int position, Bitmap bitmap) {
                MakeUpAdapter.this.applyItem(makeUpViewHolder.itemView, makeupItem, position, makeUpViewHolder, bitmap);
            }
        });
        request.into(makeUpViewHolder.thumbnail);
        if (makeupItem.isEnabled()) {
            makeupItem.isDownloaded();
        }
        // An item that is neither downloaded nor enabled shows a progress bar while it is in the
        // download queue and the download icon otherwise. Every other item shows neither.
        if (!makeupItem.isDownloaded() && !makeupItem.isEnabled()) {
            if (FeatureDownloadHelper.isInDownloadQueue(makeupItem)) {
                makeUpViewHolder.downloadIcon.setVisibility(View.GONE);
                makeUpViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                makeUpViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                makeUpViewHolder.progressBar.setVisibility(View.GONE);
            }
        } else {
            makeUpViewHolder.downloadIcon.setVisibility(View.GONE);
            makeUpViewHolder.progressBar.setVisibility(View.GONE);
        }
        // A reward-locked item shows selectedOverlay and hides the download icon. The early return
        // skips the line that would hide the overlay again.
        if (makeupItem.isLocked() && RewardVideoAlert.isLocked(makeupItem.getKey())) {
            makeUpViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            makeUpViewHolder.downloadIcon.setVisibility(View.GONE);
            return;
        }
        makeUpViewHolder.selectedOverlay.setVisibility(View.GONE);
    }

    private static void openPreview(MakeupItem makeupItem, View view) {
        LinkOpener.open(makeupItem.getPreviewName());
    }

    /**
     * Does nothing if the looks item is already selected. Otherwise it reports the item's id (only
     * while interactive), removes the regular highlight, and moves the premium flag from the old
     * selection to this item.
     */
    private void onLooksClicked(MakeupItem makeupItem, LooksViewHolder looksViewHolder, View view) {
        if (makeupItem.premium) {
            return;
        }
        if (this.listener != null && this.interactive) {
            this.listener.onSelected(makeupItem.getId());
        }
        if (this.selectedHolder != null) {
            this.selectedHolder.container.setBackground(null);
        }
        looksViewHolder.image.setSelected(true);
        this.selectedItem.premium = false;
        this.selectedItem = makeupItem;
        this.selectedItem.premium = true;
        // For the MakeUp_Looks group in camera mode, it resets single selection and marks every
        // camera pack item of version 101 as selected and all others as not. In edit mode it
        // resets the edit selection. In both cases no pack look stays pending.
        if ("MakeUp_Looks".equals(makeupItem.getId())) {
            if (this.isCamera) {
                MakeUpManager manager = MakeUpManager.getInstance();
                manager.resetCameraSingleSelection();
                for (List<MakeupItem> packItems : manager.packItemsCamera.values()) {
                    Iterator<MakeupItem> iterator = packItems.iterator();
                    while (iterator.hasNext()) {
                        MakeupItem packItem = iterator.next();
                        if (packItem.getVersion() == 101) {
                            packItem.premium = true;
                        } else {
                            packItem.premium = false;
                        }
                    }
                }
            } else {
                MakeUpManager.getInstance().resetEditSelection();
            }
            pendingLook = null;
        }
    }

    /**
     * Looks up or creates the item's listener, registers it with DownloadManager2, then starts the
     * download flow with the cover drawable and the camera or edit source.
     */
    private void startDownload(Activity activity, View view, MakeupItem makeupItem, int position, Drawable drawable) {
        ItemDownloadListener downloadListener = this.downloadListeners.get(makeupItem);
        if (downloadListener == null) {
            downloadListener = new ItemDownloadListener(view, makeupItem, position);
            this.downloadListeners.put(makeupItem, downloadListener);
        }
        DownloadManager2.getInstance().addListener(makeupItem, downloadListener);
        FeatureDownloadHelper.startDownloadFlow(activity, makeupItem, drawable, null, this.isCamera ? "camera" : "edit", false);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        MakeupItem makeupItem = this.items.get(position);
        // Position 0 and updates without a payload get a full bind. Any other payload assumes the
        // holder is a regular MakeUpViewHolder.
        if (position == 0) {
            onBindViewHolder(holder, position);
        } else if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MakeUpViewHolder makeUpViewHolder = (MakeUpViewHolder) holder;
            // A View payload comes from refreshItem. Once the item is downloaded it is applied at
            // once with a null bitmap, which is fine because applyItem only uses the bitmap for
            // items that are not downloaded.
            if (payloads.get(0) instanceof View) {
                if (makeupItem.isDownloaded()) {
                    View view = (View) payloads.get(0);
                    makeUpViewHolder.downloadIcon.setVisibility(View.GONE);
                    makeUpViewHolder.progressBar.setVisibility(View.GONE);
                    applyItem(view, makeupItem, position, makeUpViewHolder, null);
                }
            } else if (payloads.contains("download_fail")) {
                makeUpViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                makeUpViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * A downloaded item that is not yet selected takes over the highlight and selection and is
     * reported to the listener. An item that is neither downloaded nor enabled starts downloading.
     * A downloaded item that is already selected, or an enabled item that is not downloaded,
     * changes nothing.
     */
    private void applyItem(View view, MakeupItem makeupItem, int position, MakeUpViewHolder makeUpViewHolder, Bitmap bitmap) {
        boolean enabled = makeupItem.isEnabled();
        if (makeupItem.isDownloaded()) {
            if (!makeupItem.premium) {
                if (this.selectedHolder != null) {
                    this.selectedHolder.container.setBackground(null);
                }
                this.selectedHolder = makeUpViewHolder;
                this.selectedHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.gy));
                if (this.lookHolder != null) {
                    this.lookHolder.image.setSelected(false);
                }
                if (this.selectedItem != null) {
                    this.selectedItem.premium = false;
                }
                this.selectedItem = makeupItem;
                this.selectedItem.premium = true;
                // Selection state changes even when there is no listener. Reporting, scrolling to
                // center and pack bookkeeping happen only when one is set.
                if (this.listener != null) {
                    this.listener.onSelected(makeupItem);
                    DensityUtils.scrollToCenter(this.mRecyclerView, view, DensityUtils.scrollOffset);
                    // Applying a looks pack item replaces any single selection in MakeUpManager
                    // and is remembered in pendingLook.
                    if ("MakeUp_Looks".equals(makeupItem.getId())) {
                        if (this.isCamera) {
                            MakeUpManager.getInstance().resetCameraSingleSelection();
                            MakeUpManager.getInstance().selectCameraPackItem(makeupItem);
                        } else {
                            MakeUpManager.getInstance().resetEditSingleSelection();
                            MakeUpManager.getInstance().selectEditPackItem(makeupItem);
                        }
                        pendingLook = makeupItem;
                        return;
                    }
                    // Applying any other item drops the previously applied pack look from
                    // MakeUpManager.
                    if (pendingLook != null) {
                        if (this.isCamera) {
                            MakeUpManager.getInstance().deselectCameraPack(pendingLook);
                        } else {
                            MakeUpManager.getInstance().deselectEditPack(pendingLook);
                        }
                    }
                    pendingLook = null;
                }
            }
        } else if (!enabled) {
            makeUpViewHolder.progressBar.setVisibility(View.VISIBLE);
            makeUpViewHolder.downloadIcon.setVisibility(View.GONE);
            // The cover bitmap from the thumbnail tap becomes the download's drawable.
            startDownload(this.activity, view, makeupItem, position, new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
        }
    }
}
