/*
 * Shows the detail page of one sticker group: a cover image, title, sticker count, badge and lock
 * icons, a four-column preview grid, and one action button that unlocks, downloads or applies the
 * group. The group arrives as a parcelable extra and also serves as the DownloadItem whose events
 * DownloadManager2 reports to downloadListener. Most of those events re-run updateActionButton,
 * which rebuilds the button's look and click handler from the group's current state. With the
 * autoDownload extra, the end of the cover load starts either the reward dialog or the download.
 * Both download listeners are removed in onDestroy.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.colorcam.sticker.StickerGroup;
import com.keyboard.colorcam.widget.ProgressButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class StickerDetailActivity extends BaseActivity {
    private StickerGroup stickerGroup;
    private RecyclerView gridRecycler;
    private ProgressButton actionButton;
    private ImageView backButton;
    private TextView titleText;
    private TextView countText;
    private ImageView coverImage;
    private ImageView badgeImage;
    private ImageView lockImage;
    private StickerGroupAdapter2 stickerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves stickerGroup null, and the logging call below then throws
        // NullPointerException.
        stickerGroup = getIntent().getParcelableExtra("sticker_group_bundle");
        // The same object also serves as the key used to add and remove downloadListener.
        downloadTask = stickerGroup;
        final boolean autoDownload = getIntent().getBooleanExtra("autoDownload", false);
        final String from = getIntent().getStringExtra("from");
        EventLogger.logEvent("sticker_detial_showed", "from", from, "name", stickerGroup.zipName);
        setContentView(R.layout.bn);
        
        // Cover image
        coverImage = (ImageView) findViewById(R.id.a6l);
        RequestBuilder<Drawable> request = Glide.with(this).load(stickerGroup.getResourceUrl("-detail" + ".webp"));
        // Both callbacks run the same auto-start steps, so an auto download begins once the cover
        // request finishes, whether it loaded or failed. A group locked behind a reward video
        // shows the reward dialog instead, and a group that is already downloaded does nothing.
        // Returning false lets Glide carry on with its normal handling of the result.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(autoDownload) {
                    if(stickerGroup.needWatchRewardVideo && RewardVideoAlert.isLocked(stickerGroup.getUniqueName())) {
                        RewardVideoAlert.showRewardDialog(StickerDetailActivity.this, () -> notifyRewardSuccess(), stickerGroup.getUniqueName(), null, "store", stickerGroup.getResourceUrl("-store.webp"));
                    } else if(!stickerGroup.isDownloaded()) {
                        download(from);
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(autoDownload) {
                    if(stickerGroup.needWatchRewardVideo && RewardVideoAlert.isLocked(stickerGroup.getUniqueName())) {
                        RewardVideoAlert.showRewardDialog(StickerDetailActivity.this, () -> notifyRewardSuccess(), stickerGroup.getUniqueName(), null, "store", stickerGroup.getResourceUrl("-store.webp"));
                    } else if(!stickerGroup.isDownloaded()) {
                        download(from);
                    }
                }
                return false;
            }
        });
        request.into(coverImage);

        titleText = (TextView) findViewById(R.id.a6r);
        titleText.setText(stickerGroup.showName);
        // Titles longer than 11 characters are shrunk by 8 px; for example, a 48 px text size
        // becomes 40 px.
        if (titleText.length() > 11) {
            int textHeight = (int) titleText.getTextSize();
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight - 8);
        }

        String descriptionText = 
            stickerGroup.showCount + " Stickers";
        countText = (TextView) findViewById(R.id.a6q);
        countText.setText(descriptionText);
        actionButton = (ProgressButton) findViewById(R.id.a7c);
        ViewTreeObserver vto = actionButton.getViewTreeObserver();
        // Waits for a layout pass that gives the button a real size, then removes itself so the
        // download listener is added only once. Progress events are not received before that pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (actionButton.getWidth() <= 0 || actionButton.getHeight() <= 0) {
                    return;
                }
                actionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DownloadManager2.getInstance().addListener(downloadTask, downloadListener);
            }
        });
        
        // Must be assigned before updateActionButton runs, because that method sets its
        // visibility.
        lockImage = (ImageView) findViewById(R.id.a2i);
        
        updateActionButton();

        backButton = (ImageView) findViewById(R.id.a7a);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        badgeImage = (ImageView) findViewById(R.id.a6m);
        // && binds tighter than ||, so the badge shows when either the new-version gate or the
        // rate gate applies.
        if (stickerGroup.needNewVersionToUnlock && BeautyStickerConfig.isStickerGated() || stickerGroup.rateToUnlock && BeautyStickerConfig.isFilterGated()) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }
        
        gridRecycler = (RecyclerView) findViewById(R.id.a7b);

        // The four columns match spanCount in StickerGridSpacingDecoration, and vertical scrolling
        // is turned off for the grid itself.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridRecycler.setLayoutManager(gridLayoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.rs);
        gridRecycler.addItemDecoration(new StickerGridSpacingDecoration(spacing));
        
        stickerAdapter = new StickerGroupAdapter2(this, stickerGroup);
        gridRecycler.setFocusable(false);
        gridRecycler.setAdapter(stickerAdapter);
        // Lets the grid adapter trigger updateActionButton.
        stickerAdapter.rewardListener = () -> updateActionButton();
    }
    
    /**
     * Refreshes the button, then posts the group's unique name under
     * storeStickerRewardSuccessNotification for any subscriber.
     */
    private void notifyRewardSuccess() {
        updateActionButton();
        EventData eventData = new EventData();
        eventData.put("groupUniqueName", stickerGroup.getUniqueName());
        EventBus.post("storeStickerRewardSuccessNotification", eventData);
    }

    private void updateActionButton() {
        int downloadEnableColor = getResources().getColor(R.color.ea);
        int radius = getResources().getDimensionPixelSize(R.dimen.g0);

        actionButton.reset();

        // There are three looks. Downloaded is white text on a filled round rect. Not downloaded
        // is coloured text on an outline. A reward lock then overrides the text and background
        // with the locked label and shows lockImage.
        if (stickerGroup.isDownloaded()) {
            actionButton.setTextColor(Color.WHITE);
            actionButton.setText(getString(R.string.dc));
            actionButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(downloadEnableColor, (float) radius));
        } else {
            actionButton.setTextColor(downloadEnableColor);
            actionButton.setText(getString(R.string.r_));
            actionButton.setBackgroundDrawable(DrawableUtils.createOutlineBackground(downloadEnableColor, radius));
        }
        
        if(stickerGroup.needWatchRewardVideo && RewardVideoAlert.isLocked(stickerGroup.getUniqueName())) {
            lockImage.setVisibility(View.VISIBLE);
            actionButton.setTextColor(downloadEnableColor);
            actionButton.setText(R.string.ank);
            actionButton.setBackgroundDrawable(DrawableUtils.createOutlineBackground(downloadEnableColor, radius));
        } else {
            lockImage.setVisibility(View.GONE);
        }
        
        // Each refresh replaces the click listener, and every tap re-checks the group's state when
        // it happens.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward lock is checked first, so a locked group opens the reward dialog even
                // if it is already downloaded.
                if(stickerGroup.needWatchRewardVideo && RewardVideoAlert.isLocked(stickerGroup.getUniqueName())) {
                    RewardVideoAlert.showRewardDialog(StickerDetailActivity.this, () -> notifyRewardSuccess(), stickerGroup.getUniqueName(), null, "store", stickerGroup.getResourceUrl("-store.webp"));
                } else if(stickerGroup.isDownloaded()) {
                    // entry_from defaults to 0 when absent. Values other than 0 to 3 make a tap on
                    // a downloaded group do nothing beyond logging.
                    final int entryType = StickerDetailActivity.this.getIntent().getIntExtra("entry_from", 0);
                    EventLogger.logEvent("sticker_store_apply", "groupname", stickerGroup.zipName);

                    // Entries 0 and 2 choose a photo from the album first
                    if (entryType == 2 || entryType == 0) {
                        StickerGroup group = stickerGroup;
                        // Request code 3. The album is opened by StickerApplyCallback only after
                        // the permission is granted.
                        PermissionHelper.request(StickerDetailActivity.this,
                                new StickerApplyCallback(StickerDetailActivity.this, group),
                                3, "storeApply");
                        
                    } else if (entryType == 1 || entryType == 3) {
                        // Entry 1 opens EditPhotoActivity and entry 3 opens StickerGroupActivity.
                        // Each is given the group and the sticker menu controller name.
                        Class<?> applyActivityClass = MainActivity.class;
                        if (entryType == 1) {
                            applyActivityClass = EditPhotoActivity.class;
                        } else if (entryType == 3) {
                            applyActivityClass = StickerGroupActivity.class;
                        }
                        Intent applyIntent = new Intent(StickerDetailActivity.this, applyActivityClass);
                        applyIntent.putExtra("apply_store_item", stickerGroup);
                        if (applyActivityClass == MainActivity.class) {
                            applyIntent.setAction("com.action.keyboard.colorcam.open.camera");
                        } else {
                            applyIntent.putExtra("controller_name", "MENU_STICKER");
                            applyIntent.putExtra(
                                    "intent_extra_entry_type",
                                    EditEntryType.EffectSource.EffectsApply);
                        }
                        // SINGLE_TOP together with CLEAR_TOP brings back an existing instance of
                        // the target in the task and finishes the activities above it, instead of
                        // stacking a new one.
                        applyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        applyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        StickerDetailActivity.this.startActivity(applyIntent);
                    }
                } else {
                    download("store");
                }
            }

            // The reward lambda inside this listener calls this copy, which does the same as the
            // activity's notifyRewardSuccess.
            private void notifyRewardSuccess() {
                updateActionButton();
                EventData eventData = new EventData();
                eventData.put("groupUniqueName", stickerGroup.getUniqueName());
                EventBus.post("storeStickerRewardSuccessNotification", eventData);
            }
        });
    }
    
    private void download(String from) {
        EventLogger.logEvent("Sticker_download", "name", stickerGroup.zipName, "type", "group", "from", "detail_group");
        EventLogger.logEvent("store_effects_download");

        // The cover may not have loaded yet, in which case a null drawable is passed.
        Drawable drawable = coverImage != null ? coverImage.getDrawable() : null;
        FeatureDownloadHelper.startDownloadFlow(StickerDetailActivity.this, stickerGroup, drawable,
                new FeatureDownloadHelper.DownloadCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the download flow hides the badge if it is showing.
                        if (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) {
                            badgeImage.setVisibility(View.GONE);
                        }
                    }
                }, from, true);
    }
    
    /**
     * Spaces out the preview grid. The first row gets no top gap and later rows get topSpacing.
     * Each item gets sideSpacing on both sides, so neighbours sit 8 dp apart.
     */
    final class StickerGridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount = 4;
        private int topSpacing;
        private int sideSpacing;

        StickerGridSpacingDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
            this.sideSpacing = DensityUtils.dpToPx(4.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildLayoutPosition(view);
            // With four columns, position 5 is in row 1 and gets topSpacing, while positions 0 to
            // 3 are row 0. A child with no layout position (-1) also lands in row 0, because Java
            // integer division rounds toward zero.
            int row = itemPosition / spanCount;
            if (row == 0) {
                outRect.top = 0;
            } else {
                outRect.top = topSpacing;
            }

            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }
    }
    
    /**
     * Set in onCreate to the sticker group; used as the key when adding and removing
     * downloadListener.
     */
    private DownloadItem downloadTask;
    private DownloadManager2.DownloadListener downloadListener = new DownloadManager2.DownloadListener() {
        @Override
        public void onDownloadQueued(DownloadItem downloadItem) {

        }

        @Override
        public void onDownloadStart(DownloadItem downloadItem) {
            updateActionButton();
        }

        @Override
        public void onDownloadProgress(DownloadItem downloadItem, float progress) {
            // Only the progress changes here; the button's look is rebuilt on start, success and
            // failure.
            actionButton.setProgress(progress);
        }

        @Override
        public void onDownloadSuccess(DownloadItem downloadItem) {
            updateActionButton();
            // After a successful download the grid is rebuilt as well as the button.
            stickerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadCancelled(DownloadItem downloadItem) {

        }

        @Override
        public void onDownloadFailed(DownloadItem downloadItem) {
            updateActionButton();
        }
    };

    @Override
    public void onDestroy() {
        // Both listeners are removed: this activity's, keyed by downloadTask, and the one the grid
        // adapter registered.
        DownloadManager2.getInstance().removeListener(downloadTask, downloadListener);
        StickerGroupAdapter2 adapter = stickerAdapter;
        DownloadManager2.getInstance().removeListener(adapter.downloadListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
