/*
 * Shows a recommendation dialog for one live sticker or filter, can require a rewarded video
 * before unlocking it, then downloads the item and shows progress in the dialog. show() builds the
 * dialog through createDialog(), which fetches the preview off the main thread and shows the
 * dialog once that finishes. show() then wires the dialog's buttons either to the reward-ad loader
 * or straight to downloadItem(). Counters and flags persist in one preferences store and feed the
 * smoothed click rate and the rotation counter that pickItem() uses to choose the next item. The
 * singleton's fields carry state between these asynchronous callbacks. For that reason show()
 * resets the reward and preview flags before building a new dialog. The dialog field is set when a
 * download starts and cleared when it finishes or fails.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class DailyRecommendManager {
    private static DailyRecommendManager instance;
    /**
     * One preferences file holds every counter and flag read or written by the static helpers in
     * this class.
     */
    public static final SharedPrefs prefs = SharedPrefs.getInstance(AppContext.getContext(), "recommend_content_prefer");
    public boolean enabledFlag;
    /**
     * Set when createDialog's preview fetch yields no file, and reported as store_preview "no" in
     * the analytics maps.
     */
    boolean previewUnavailable;
    Drawable placeholder;
    public boolean ready;
    /**
     * The item show() presents; show() does nothing while it is null.
     */
    public RecommendItem recommendItem;
    /**
     * True once the reward flow has granted the item, including the fallback paths that grant it
     * without a video. While it is true, an unlock click skips loading another ad. onAdClosed
     * clears it again.
     */
    boolean rewardDone;
    /**
     * Loader for the current rewarded-video request. It is cancelled and set to null on dismiss,
     * on a display failure and on a load error.
     */
    RewardAdLoader rewardVideo;
    /**
     * When set to 1, the next show() records the recommendation time and per-item counts. show()
     * resets it to 0 after wiring the dialog, so that bookkeeping runs once per setting.
     */
    public int showMode;
    /**
     * Non-null while a download started from a dialog is running. show() re-shows this dialog
     * instead of building a second one.
     */
    private RewardVideoDialog dialog;
    String title = "";
    String itemName = "";
    /**
     * Bound to the looper of the thread that first creates the singleton.
     * removeCallbacksAndMessages(null) runs whenever loading finishes, the dialog is dismissed or
     * an ad closes unrewarded, and each call also drops any pending delayed interstitial.
     */
    Handler handler = new Handler();
    /**
     * Cleared before each ad request and set when the loader delivers an ad list.
     */
    boolean unlocked;

    /**
     * onCompleted fires when the reward flow grants the item, and onUnlocked fires when the user
     * taps apply. onCancelled fires when a download finishes and the dialog shows its completed
     * state.
     */
    public interface RecommendListener {
        void onCancelled(RecommendItem item);
        void onCompleted(RecommendItem item);
        void onUnlocked(RecommendItem item);
    }

    private DailyRecommendManager() {}

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static DailyRecommendManager getInstance() {
        if (instance == null) {
            instance = new DailyRecommendManager();
        }
        return instance;
    }

    public final void show(Activity activity, RecommendListener listener) {
        // Returns without doing anything unless there is an activity, both enable flags are on and
        // an item has been chosen.
        if (activity == null ||
                !isEnabled() ||
                recommendItem == null) return;

        // A dialog whose download is still in progress is brought back with its progress
        // refreshed, so no second download flow starts.
        if (dialog != null) {
            dialog.show();
            dialog.refresh();
            return;
        }

        // Clears per-dialog flags left by an earlier dialog, so an old rewardDone cannot skip the
        // ad request.
        rewardDone = false;
        unlocked = false;
        previewUnavailable = false;
        // createDialog only starts the preview fetch; the dialog becomes visible later, from that
        // fetch's completion callback.
        RewardVideoDialog rewardDialog = createDialog(activity, recommendItem.isLocked());

        // The key is kept in itemName for the per-item show counter and for the analytics maps
        // logged on show and on click.
        itemName = recommendItem.getKey();
        incrementEachItemShowCount(itemName);
        DailyRecommendTracker.trackEvent("dailyRecommend", "recommended_alert_show");

        // Mode 1 marks a new scheduled recommendation. It stores the time, bumps this item's
        // recommend count and resets both daily unlock-click flags to false.
        if (showMode == 1) {
            saveRecommendTime(System.currentTimeMillis());
            incrementRecommendCount(recommendItem.getKey());
            saveDailyUnlockClick(false);
            saveDailyVideoUnlockClick(false);
            // The count was just incremented, so an item's first recommendation leaves it at 1 and
            // is counted in show_count. Its second leaves it at 2, and isUnderLimit then fails.
            if (isUnderLimit(recommendItem)) {
                incrementShowCount();
                updateClickRate();
            }
        }

        rewardDialog.listener = new RewardVideoDialog.Listener() {
            @Override
            public final void onUnlockClick() {
                // Records the click and preloads the interstitial, so it is ready when
                // showInterstitialAd runs after the download starts.
                saveDailyUnlockClick(true);
                AlertTracker.load("interstitial_recommended_effect_download");
                // Clicks count toward the rate only while the item is under its recommend limit.
                // For example, 1 click over 1 show gives (1+2)/(1+5) = 0.5.
                if (isUnderLimit(recommendItem)) {
                    prefs.putInt("click_count", getClickCount() + 1);
                    updateClickRate();
                }

                // A locked item without a reward goes through a rewarded video. Any other item
                // downloads at once in the else branch.
                if (recommendItem.isLocked() && !rewardDone) {
                    // Drops delayed posts from earlier attempts before a new loading state begins.
                    handler.removeCallbacksAndMessages(null);
                    // The remote "loading_fullscreen" flag selects the fullscreen or inline
                    // loading view. When the request fails, the same flag also decides whether the
                    // grant is deferred.
                    if (DailyRecommendTracker.getFlag("dailyRecommend", "loading_fullscreen", false)) {
                        rewardDialog.showFullscreenLoading();
                    } else {
                        rewardDialog.showLoading();
                    }

                    unlocked = false;
                    rewardVideo = RewardAdManager.createLoader(AdConfigStore.getPlacement("reward_video"));
                    // The loader gives up after 10000 ms, which is 10 seconds.
                    rewardVideo.timeoutMs = 10000;
                    EventLogger.reportRequest("reward_video");
                    rewardVideo.load(new RewardAdLoader.RewardLoadCallback() {
                        @Override
                        public final void onAdReceived(List<NativeAd2> list) {
                            unlocked = true;
                            handler.removeCallbacksAndMessages(null);
                            rewardDialog.finishLoading();
                            handler.removeCallbacksAndMessages(null);

                            // An empty list means no video can play, so the item is granted
                            // anyway. The code sets rewardDone, starts the download, reports
                            // completion, shows the interstitial 500 ms later and logs the case as
                            // a video time-out.
                            if (list.isEmpty()) {
                                rewardDone = true;
                                ToastUtils2.show(R.string.ph);
                                downloadItem(recommendItem, rewardDialog, listener);
                                // needUnlock on the wrapped sticker or filter is cleared only
                                // inside this null check. Without a listener, the item's unlock
                                // state stays unchanged.
                                if (listener != null) {
                                    listener.onCompleted(recommendItem);
                                    RecommendItem item = recommendItem;
                                    switch (item.type) {
                                        case 0:
                                            item.sticker.needUnlock = false;
                                            break;
                                        case 1:
                                            item.filter.needUnlock = false;
                                            break;
                                    }
                                }
                                handler.postDelayed(() -> showInterstitialAd(), 500L);
                                DailyRecommendTracker.trackEvent("dailyRecommend", "recommend_load_video_time_out");
                            } else {
                                // Only the first ad in the list is used.
                                NativeAd2 ad = list.get(0);
                                if (ad != null) {
                                    ad.adListener = new NativeAd2.Listener() {
                                        @Override
                                        public final void onRewarded(int amount) {
                                            rewardDone = true;
                                            ToastUtils2.show(R.string.ph);
                                            downloadItem(recommendItem, rewardDialog, listener);
                                            if (listener != null) {
                                                listener.onCompleted(recommendItem);
                                                RecommendItem item = recommendItem;
                                                switch (item.type) {
                                                    case 0:
                                                        item.sticker.needUnlock = false;
                                                        break;
                                                    case 1:
                                                        item.filter.needUnlock = false;
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onAdDisplayFailed(AdError error) {
                                            if (rewardVideo != null) {
                                                rewardVideo.cancel();
                                            }
                                            rewardVideo = null;
                                            rewardDone = true;
                                            ToastUtils2.show(R.string.ph);
                                            downloadItem(recommendItem, rewardDialog, listener);
                                            if (listener != null) {
                                                listener.onCompleted(recommendItem);
                                                RecommendItem item = recommendItem;
                                                switch (item.type) {
                                                    case 0:
                                                        item.sticker.needUnlock = false;
                                                        break;
                                                    case 1:
                                                        item.filter.needUnlock = false;
                                                        break;
                                                }
                                            }
                                            handler.postDelayed(() -> showInterstitialAd(), 500L);
                                            DailyRecommendTracker.trackEvent("dailyRecommend", "recommend_load_video_time_out");
                                        }

                                        @Override
                                        public final void onVideoComplete() {
                                            rewardDone = true;
                                            ToastUtils2.show(R.string.ph);
                                            downloadItem(recommendItem, rewardDialog, listener);
                                            if (listener != null) {
                                                listener.onCompleted(recommendItem);
                                                RecommendItem item = recommendItem;
                                                switch (item.type) {
                                                    case 0:
                                                        item.sticker.needUnlock = false;
                                                        break;
                                                    case 1:
                                                        item.filter.needUnlock = false;
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onAdClosed() {
                                            ad.release();
                                            if (!rewardDone) {
                                                rewardDialog.reset();
                                                handler.removeCallbacksAndMessages(null);
                                            }
                                            rewardDone = false;
                                        }

                                        @Override
                                        public final void onAdDisplay() {
                                            EventLogger.logEvent("recommend_video_ad_show");
                                            EventLogger.reportShow("reward_video");
                                            DailyRecommendTracker.trackEvent("dailyRecommend", "recommend_video_ad_show");
                                            DailyRecommendTracker.trackEvent("dailyRecommend", "reward_video_show");
                                        }
                                    };

                                    // With the ad-disabled setting on, the ad is released instead
                                    // of shown, so none of the listener callbacks above run.
                                    if (BeautyStickerConfig.isAdDisabled(AppContext.getContext())) {
                                        ad.release();
                                    } else {
                                        ad.show();
                                    }
                                } else {
                                    // A null first entry is granted like an empty list, except
                                    // that rewardDone keeps its current value.
                                    ToastUtils2.show(R.string.ph);
                                    downloadItem(recommendItem, rewardDialog, listener);
                                    if (listener != null) {
                                        listener.onCompleted(recommendItem);
                                        RecommendItem item = recommendItem;
                                        switch (item.type) {
                                            case 0:
                                                item.sticker.needUnlock = false;
                                                break;
                                            case 1:
                                                item.filter.needUnlock = false;
                                                break;
                                        }
                                    }
                                    handler.postDelayed(() -> showInterstitialAd(), 500L);
                                    DailyRecommendTracker.trackEvent("dailyRecommend", "recommend_load_video_time_out");
                                }
                            }
                        }

                        @Override
                        public final void onAdFinished(AdError error) {
                            // Only a non-null error is acted on; a null error leaves the dialog in
                            // its current state.
                            if (error != null) {
                                if (rewardVideo != null) {
                                    rewardVideo.cancel();
                                }
                                rewardVideo = null;

                                if (DailyRecommendTracker.getFlag("dailyRecommend", "loading_fullscreen", false)) {
                                    // In fullscreen loading mode, the grant is deferred by 500 ms
                                    // through reload(). Otherwise the inline loading ends and the
                                    // item is granted at once; both paths show the interstitial
                                    // 500 ms after their grant.
                                    handler.postDelayed(() -> reload(rewardDialog, listener), 500L);
                                } else {
                                    rewardDialog.finishLoading();
                                    ToastUtils2.show(R.string.ph);
                                    downloadItem(recommendItem, rewardDialog, listener);
                                    if (listener != null) {
                                        listener.onCompleted(recommendItem);
                                        RecommendItem item = recommendItem;
                                        switch (item.type) {
                                            case 0:
                                                item.sticker.needUnlock = false;
                                                break;
                                            case 1:
                                                item.filter.needUnlock = false;
                                                break;
                                        }
                                    }
                                    handler.postDelayed(() -> showInterstitialAd(), 500L);
                                }
                            }
                        }

                        // Ends the loading view and grants the item with the same steps as the
                        // inline error path.
                        private void reload(RewardVideoDialog dialogView, RecommendListener callback) {
                            dialogView.finishLoading();
                            ToastUtils2.show(R.string.ph);
                            downloadItem(recommendItem, dialogView, callback);
                            if (callback != null) {
                                callback.onCompleted(recommendItem);
                                RecommendItem item = recommendItem;
                                switch (item.type) {
                                    case 0:
                                        item.sticker.needUnlock = false;
                                        break;
                                    case 1:
                                        item.filter.needUnlock = false;
                                        break;
                                }
                            }
                            handler.postDelayed(() -> showInterstitialAd(), 500L);
                        }
                    });
                    DailyRecommendTracker.trackEvent("dailyRecommend", "recommended_alert_unlock_click");
                } else {
                    // An unlocked or already-rewarded item downloads straight away, with the
                    // interstitial shown after 500 ms.
                    downloadItem(recommendItem, rewardDialog, listener);
                    handler.postDelayed(() -> showInterstitialAd(), 500L);
                    DailyRecommendTracker.trackEvent("dailyRecommend", "recommended_alert_download_click");
                }

                Map<String, String> map = new HashMap<>();
                map.put("name", itemName);
                map.put("type", recommendItem.getTypeName());
                // store_preview reports whether createDialog's preview fetch produced a file.
                map.put("store_preview", previewUnavailable ? "no" : "yes");
                map.put("repeat_count", String.valueOf(getEachItemShowCount(itemName)));
                map.put("content_count", String.valueOf(getDailyShowCount()));
                EventLogger.logEvent("recommended_alert_click", map);
                EventLogger.logEvent("recommended_button_click", "button", "unlock");
            }

            @Override
            public final void onCancelClick() {
                // Dismisses the dialog and cancels any pending ad load. The dialog is reset only
                // when no download is tracked, so a running download keeps its progress view for
                // show() to bring back.
                DialogUtils.dismiss(rewardDialog);
                if (rewardVideo != null) {
                    rewardVideo.cancel();
                }
                if (dialog == null) {
                    rewardDialog.reset();
                    handler.removeCallbacksAndMessages(null);
                }
                EventLogger.logEvent("recommended_button_click", "button", "cancel");
            }

            @Override
            public final void onApplyClick() {
                // Apply hands the item to the caller through onUnlocked, then closes the dialog.
                if (listener != null) {
                    listener.onUnlocked(recommendItem);
                }
                DialogUtils.dismiss(rewardDialog);
            }

            @Override
            public final void onDismiss() {
                // Closing the dialog cancels the ad load and resets the dialog. It also drops
                // every pending post, including a delayed interstitial that has not run yet.
                if (rewardVideo != null) {
                    rewardVideo.cancel();
                }
                rewardVideo = null;
                rewardDialog.reset();
                handler.removeCallbacksAndMessages(null);
            }
        };

        // Cleared after the listener is set, so the mode-1 bookkeeping above runs only for the
        // first show after the mode was set.
        showMode = 0;
    }

    /**
     * True while this item's stored recommend count is 0 or 1.
     */
    private static boolean isUnderLimit(RecommendItem item) {
        return getRecommendCount(item.getKey()) < 2;
    }

    @SuppressLint({"StaticFieldLeak"})
    private RewardVideoDialog createDialog(Activity activity, boolean locked) {
        RewardVideoDialog rewardDialog = new RewardVideoDialog(activity);
        String previewPath = recommendItem.getPreviewPath();
        // Sticker placeholder by default; the filter case replaces it. For any other type, title
        // keeps whatever value it had before.
        placeholder = activity.getResources().getDrawable(R.drawable.w_);

        switch (recommendItem.type) {
            case 0:
                title = activity.getString(R.string.pc);
                break;
            case 1:
                title = activity.getString(R.string.pb);
                placeholder = activity.getResources().getDrawable(R.drawable.w8);
                break;
        }

        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] os) {
                // Runs on a worker thread, where blocking on Glide's future is allowed.
                return loadPreviewFile((String[]) os);
            }

            @Override
            protected final void onPostExecute(Object o) {
                File file = (File) o;
                // On a finishing or destroyed activity nothing happens: no dialog is shown and no
                // show event is logged.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Without a file, the dialog is shown right away with the placeholder.
                    // Otherwise Glide decodes the preview path, and the dialog is shown only once
                    // that drawable arrives.
                    if (file == null || !file.exists()) {
                        rewardDialog.setContent(title, AppContext.getContext().getString(R.string.pd),
                                locked, placeholder);
                        DialogUtils.show(rewardDialog);
                        previewUnavailable = true;
                    } else {
                        Glide.with(activity).load(previewPath).into(new SimpleTarget<Drawable>() {
                            @Override
                            public final void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                Drawable drawable = o;
                                rewardDialog.setContent(title,
                                        AppContext.getContext().getString(R.string.pd), locked, drawable);
                                DialogUtils.show(rewardDialog);
                                previewUnavailable = false;
                            }
                        });
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("name", itemName);
                    map.put("type", recommendItem.getTypeName());
                    // In the Glide branch the drawable has not arrived yet. store_preview here
                    // therefore reads the value already held, which is false unless the
                    // missing-file branch just set it.
                    map.put("store_preview", previewUnavailable ? "no" : "yes");
                    map.put("repeat_count", String.valueOf(getEachItemShowCount(itemName)));
                    map.put("content_count", String.valueOf(getDailyShowCount()));
                    EventLogger.logEvent("recommended_alert_show", map);
                }
            }

            // Any exception from the blocking fetch, such as a failed or interrupted download,
            // yields null. onPostExecute treats null as no preview.
            private File loadPreviewFile(String... ss) {
                try {
                    return Glide.with(activity).asFile().load(ss[0])
                            .apply(new RequestOptions()).submit().get();
                } catch (Exception e) {
                    return null;
                }
            }
        }.execute(new String[]{previewPath});

        // The returned dialog is not yet visible.
        return rewardDialog;
    }

    /**
     * Acts only when o is a LiveSticker or FilterInfo whose name equals the key of the item
     * pickItem() currently chooses; anything else, null included, returns. Once that preview
     * loads, the rotation counter rises by one, and loadNextPreview raises it again when the next
     * pick's preview loads. So a counter of 0 ends at 2.
     */
    public final void refreshIfCurrent(Object o) {
        RecommendItem item = pickItem();
        if (item == null) return;
        String key = item.getKey();
        if (o instanceof LiveSticker ? !((LiveSticker) o).name.equals(key) :
                o instanceof FilterInfo ? !((FilterInfo) o).name.equals(key) : true) return;
        Glide.with(AppContext.getContext()).load(item.getPreviewPath()).into(new SimpleTarget<Drawable>() {
            @Override
            public final void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                prefs.putInt("next_recommend_count", getNextRecommendCount() + 1);
                loadNextPreview();
            }
        });
    }

    /**
     * Loads the preview of the current pick and bumps the rotation counter when it arrives. It
     * does nothing when there is no pick or its preview path is null or empty.
     */
    public final void loadNextPreview() {
        RecommendItem item = pickItem();
        if (item == null ||
                TextUtils.isEmpty(item.getPreviewPath())) return;
        Glide.with(AppContext.getContext()).load(item.getPreviewPath()).into(new SimpleTarget<Drawable>() {
            @Override
            public final void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                prefs.putInt("next_recommend_count", getNextRecommendCount() + 1);
            }
        });
    }

    /**
     * Returns null while either enable flag is off, even when an item is set.
     */
    public final RecommendItem getCurrentItem() {
        if (!isEnabled()) return null;
        return recommendItem;
    }

    /**
     * The show events are logged only when AlertTracker reports that the interstitial was shown.
     */
    private static void showInterstitialAd() {
        if (AlertTracker.show("interstitial_recommended_effect_download", "", "")) {
            EventLogger.logEvent("recommend_interstitial_ad_show");
            DailyRecommendTracker.trackEvent("dailyRecommend", "recommend_interstitial_ad_show");
        }
    }

    /**
     * Turns the item into a download entry and hooks the dialog's progress and completion views to
     * the download callbacks. The entry is then enqueued under the "recommend" tag. Items of an
     * unknown type return before anything is registered or enqueued.
     */
    final void downloadItem(RecommendItem item, RewardVideoDialog rewardDialog, RecommendListener listener) {
        StickerItem stickerItem;
        switch (item.type) {
            case 0:
                DailyRecommendTracker.trackEvent("dailyRecommend", "livesticker_download");
                stickerItem = FeatureDownloadHelper.newDownloadItem(item.sticker.name, item.sticker.groupName);
                break;
            case 1:
                DailyRecommendTracker.trackEvent("dailyRecommend", "filter_download");
                stickerItem = FeatureDownloadHelper.filterToDownloadItem(item.filter);
                break;
            default:
                stickerItem = null;
                break;
        }

        // No listener is added and nothing is enqueued when no download entry could be built.
        if (stickerItem == null) {
            return;
        }

        Object target;
        switch (item.type) {
            case 0:
                target = item.sticker;
                break;
            case 1:
                target = item.filter;
                break;
            default:
                target = new Object();
                break;
        }

        // Advances the rotation when the item being downloaded is still the current pick.
        refreshIfCurrent(target);
        DownloadManager2.getInstance().addListener(stickerItem, new DownloadManager2.DownloadListener() {
            @Override
            public final void onDownloadStart(DownloadItem download) {
                RewardVideoDialog dv = rewardDialog;
                // The loading view is forced visible, because the download can start from the
                // ready state as well as from the ad-loading state.
                if (dv.loadingView.getVisibility() != View.VISIBLE) {
                    dv.showLoading();
                }
                dv.clearProgress();
                dv.progressLayout.setVisibility(View.VISIBLE);
                // The rounded background uses the bar's height, converted to dp, as its corner
                // radius. Before the first layout that height is 0, so the code waits for one
                // layout pass and then removes its listener.
                if (dv.progressBar.getMeasuredHeight() > 0) {
                    dv.progressBar.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(0x80317FFF,
                            DensityUtils.pxToDp(dv.progressBar.getMeasuredHeight())));
                } else {
                    dv.progressBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            v.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(0x80317FFF,
                                    DensityUtils.pxToDp(v.getMeasuredHeight())));
                        }
                    });
                }
                dv.statusText.setText(dv.getContext().getString(R.string.u8));
                // The button stays disabled until the download fails or the dialog is reset.
                dv.setButtonEnabled(false);
                // Recorded so that show() re-shows this dialog while the download runs.
                dialog = rewardDialog;
            }

            @Override
            public final void onDownloadProgress(DownloadItem download, float f) {
                // For stickers, values above 90 are ignored and the rest is left to onInstalled;
                // filters update the bar across the whole range. For example, a sticker at 95
                // leaves the bar where it was.
                if (!item.isSticker() || f <= 90.0f) {
                    rewardDialog.setProgress(f);
                }
            }

            @Override
            public final void onDownloadSuccess(DownloadItem download) {
                // True only for filters; a filter is complete once downloaded, while a sticker
                // completes in onInstalled.
                if ((item.type != 1 ? 0 : 1) != 0) {
                    rewardDialog.showCompleted();
                    if (listener != null) {
                        // Completion reaches the caller through onCancelled, and clearing dialog
                        // makes the next show() build a fresh one.
                        listener.onCancelled(item);
                    }
                    dialog = null;
                }
            }

            @Override
            public final void onDownloadFailed(DownloadItem download) {
                // A failure returns the dialog to a retry state with an enabled button, forgets it
                // so the next show() rebuilds it, and shows a toast.
                rewardDialog.reset();
                rewardDialog.clearProgress();
                rewardDialog.setButtonText(AppContext.getContext().getString(R.string.r_));
                rewardDialog.setButtonEnabled(true);
                dialog = null;
                ToastUtils2.show(AppContext.getContext().getString(R.string.ed));
            }

            @Override
            public final void onInstalled(DownloadItem download) {
                // Only stickers finish here; filters have already finished in onDownloadSuccess.
                if (item.isSticker()) {
                    rewardDialog.showCompleted();
                    if (listener != null) {
                        listener.onCancelled(item);
                    }
                    dialog = null;
                }
            }

            @Override
            public final void onInstallFailed(DownloadItem download) {
                rewardDialog.reset();
                rewardDialog.setButtonText(AppContext.getContext().getString(R.string.r_));
                rewardDialog.clearProgress();
                rewardDialog.setButtonEnabled(true);
                dialog = null;
                ToastUtils2.show(AppContext.getContext().getString(R.string.ed));
            }
        });
        DownloadManager2.getInstance().enqueue(stickerItem, "recommend", 0L);
    }

    public static int getRecommendCount(String key) {
        // The key is built by string concatenation, so a null key from an unknown item type is
        // stored under "recommend_null".
        return prefs.getInt("recommend_" + key, 0);
    }

    private static void incrementRecommendCount(String key) {
        prefs.putInt("recommend_" + key, getRecommendCount(key) + 1);
    }

    private static void saveRecommendTime(long time) {
        // Each scheduled recommendation also bumps the total recommendation counter.
        prefs.putLong("recommend_time", time);
        prefs.putInt("item_recommend_count", getItemRecommendCount() + 1);
    }

    public static int getItemRecommendCount() {
        return prefs.getInt("item_recommend_count", 0);
    }

    public static long getRecommendTime() {
        return prefs.getLong("recommend_time", 0L);
    }

    private static int getNextRecommendCount() {
        return prefs.getInt("next_recommend_count", 0);
    }

    private static void updateClickRate() {
        // Smoothed click rate of (clicks + 2) / (shows + 5). With no data this gives 2/5 = 0.4,
        // the same as getClickRate's default; 3 clicks over 10 shows gives 5/15 ≈ 0.333.
        prefs.putFloat("click_rate", ((float) (getClickCount() + 2)) / ((float) (getShowCount() + 5)));
    }

    public static float getClickRate() {
        return prefs.getFloat("click_rate", 0.4f);
    }

    private static int getClickCount() {
        return prefs.getInt("click_count", 0);
    }

    private static int getShowCount() {
        // The key ends in an underscore and must match exactly in incrementShowCount.
        return prefs.getInt("show_count_", 0);
    }

    private static void incrementShowCount() {
        prefs.putInt("show_count_", getShowCount() + 1);
    }

    /**
     * Reported as content_count in the show and click analytics; resetDailyShowCount sets it back
     * to 0.
     */
    public static int getDailyShowCount() {
        return prefs.getInt("daily_show_count", 0);
    }

    public static void resetDailyShowCount() {
        prefs.putInt("daily_show_count", 0);
    }

    private static void saveDailyUnlockClick(boolean clicked) {
        prefs.putBoolean("daily_unlock_click", clicked);
    }

    public static boolean isDailyUnlockClick() {
        // Reads true until a mode-1 show has stored false or a click has stored true.
        return prefs.getBoolean("daily_unlock_click", true);
    }

    public static void saveDailyVideoUnlockClick(boolean clicked) {
        prefs.putBoolean("daily_video_unlock_click", clicked);
    }

    public static boolean isDailyVideoUnlockClick() {
        return prefs.getBoolean("daily_video_unlock_click", true);
    }

    static int getEachItemShowCount(String key) {
        return prefs.getInt("each_item_show_count_" + key, 0);
    }

    private static void incrementEachItemShowCount(String key) {
        prefs.putInt("each_item_show_count_" + key, getEachItemShowCount(key) + 1);
    }

    public static boolean isEnabled() {
        // Both the remote config value and the tracker flag default to false, so the feature stays
        // off unless both are set.
        boolean enabledByConfig = RemoteConfig2.getBoolean(false, new String[]{"Application", "DailyRecommended", "enable"});
        boolean enabledByTracker = DailyRecommendTracker.getFlag("dailyRecommend", "recommended_enabled", false);
        return enabledByConfig && enabledByTracker;
    }

    public static List<Map<String, Object>> getLiveStickerConfigs() {
        // Each entry is a map whose "name" value identifies the sticker; pickItem indexes these in
        // config order.
        return (List<Map<String, Object>>) RemoteConfig2.getList("Application", "DailyRecommended", "livesticker");
    }

    public static List<Map<String, Object>> getFilterConfigs() {
        return (List<Map<String, Object>>) RemoteConfig2.getList("Application", "DailyRecommended", "filter");
    }

    private static List<FilterInfo> loadFilterInfos() {
        List<FilterInfo> list = new ArrayList<>();
        for (Map<String, Object> config : getFilterConfigs()) {
            // The lookup result is added as returned, so list positions match config positions.
            list.add(FilterAssets.findFilter((String) config.get("name")));
        }
        return list;
    }

    // Every fourth recommendation prefers a filter; the others prefer a live sticker.
    private static RecommendItem pickItem() {
        // With n as the rotation counter, the sticker index is ceil(3n/4) and the filter index is
        // ceil(n/4). For n = 5 these are ceil(3.75) = 4 and ceil(1.25) = 2; for n = 3 they are 3
        // and 1.
        int stickerCount = (int) Math.ceil((double) ((getNextRecommendCount() * 3) / 4.0f));
        int filterCount = (int) Math.ceil((double) (((float) getNextRecommendCount()) / 4.0f));

        List<LiveSticker> stickers = new ArrayList();
        for (Map<String, Object> config : getLiveStickerConfigs()) {
            String stickerName = (String) config.get("name");
            stickers.add(LiveStickerManager.getInstance().findSticker(stickerName));
        }
        List<FilterInfo> filters = loadFilterInfos();

        // An index past the end of its list gives null for that kind, so the other kind is used
        // instead. When both are past the end, pickItem returns null.
        LiveSticker sticker = stickerCount < stickers.size() ? stickers.get(stickerCount) : null;
        FilterInfo filter = filterCount < filters.size() ? filters.get(filterCount) : null;

        if (sticker == null && filter == null) return null;

        // For n = 3, 7, 11 and so on the filter is preferred and the sticker is the fallback. For
        // every other n the order is reversed.
        return getNextRecommendCount() % 4 == 3
                ? filter != null ? new RecommendItem(filter) : new RecommendItem(sticker)
                : sticker != null ? new RecommendItem(sticker) : new RecommendItem(filter);
    }
}
