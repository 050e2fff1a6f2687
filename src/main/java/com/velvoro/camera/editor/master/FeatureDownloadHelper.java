/*
 * Drives the user flow for downloading a sticker, live sticker or filter. startDownloadFlow reads
 * unlock flags for the item's folder, may show an unlock dialog first, and otherwise opens a
 * progress dialog through showDownloadDialog. That dialog registers a DownloadManager2 listener
 * that maps download events onto a DownloadProgressView, enqueues the item, and removes the
 * listener again in onDownloadDialogResult once the user picks a button. Callers learn the outcome
 * through DownloadCallback, and analytics events keyed on the item's folder name are logged along
 * the way.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.sticker.StickerGroup;

import android.support.v4.content.ContextCompat;
public final class FeatureDownloadHelper {

    /**
     * onCancel is sent when the first unlock prompt's listener fires and again just before a
     * delayed download dialog opens; onConfirm is sent when the download dialog returns any
     * result.
     */
    public interface DownloadCallback {
        void onCancel();

        void onConfirm();
    }

    public static StickerItem newDownloadItem(String name, String type) {
        return new LiveStickerPackage(name, type);
    }

    /**
     * Lookup filters map to folder lookupFilter with .png and _small.png names and a false flag;
     * every other type becomes packageFilter with .zip for both names and a true flag.
     * TextUtils.equals treats a null type as a non-match, so it takes the packageFilter branch.
     */
    public static StickerItem filterToDownloadItem(FilterInfo filter) {
        if (TextUtils.equals(filter.type, "lookup")) {
            return new StickerItem(filter.name, "lookupFilter", "FilterGroup", ".png", "_small.png", false, "filter");
        }
        return new StickerItem(filter.name, "packageFilter", "FilterGroup", ".zip", ".zip", true, "filter");
    }

    /**
     * True when DownloadManager2 reports the item in any one of three states: in the queue,
     * downloading or pending.
     */
    public static boolean isInDownloadQueue(DownloadItem item) {
        return DownloadManager2.getInstance().isInQueue(item)
                || DownloadManager2.getInstance().isDownloading(item)
                || DownloadManager2.getInstance().isPending(item);
    }

    public static void startDownloadFlow(final Activity activity,
                                         final DownloadItem item,
                                         final Drawable iconDrawable,
                                         final DownloadCallback callback,
                                         final String source,
                                         final boolean isInterstitial) {
        // Both gates default to false, so a folder name not matched below, such as packageFilter,
        // goes straight to the download dialog.
        boolean needUnlock = false;
        boolean needFilterGate = false;

        // Sticker and edit look the group up by the item's group name, while Stickers uses the
        // item's own name.
        switch (item.getFolderName()) {
            case "Sticker": {
                StickerGroup group = StickerManager.getInstance().findGroup(item.getGroupName());
                needUnlock = group.needNewVersionToUnlock;
                needFilterGate = group.rateToUnlock;
                break;
            }
            case "Stickers": {
                StickerGroup group = StickerManager.getInstance().findGroup(item.getName());
                needUnlock = group.needNewVersionToUnlock;
                needFilterGate = group.rateToUnlock;
                break;
            }
            case "edit": {
                StickerGroup group = StickerManager.getInstance().findGroup(item.getGroupName());
                needUnlock = group.needNewVersionToUnlock;
                needFilterGate = group.rateToUnlock;
                break;
            }
            // Live stickers and lookup filters also switch off recommended_enabled and record a
            // click. A live sticker that is not found leaves both gates false.
            case "liveStickers": {
                DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", false);
                DailyRecommendTracker.recordClick("dailyRecommend", "livesticker_download");
                LiveSticker sticker = LiveStickerManager.getInstance().findSticker(item.getName());
                if (sticker != null) {
                    needUnlock = sticker.needNewVersionToUnlock;
                    needFilterGate = sticker.rateToUnlock;
                }
                DailyRecommendManager.getInstance().refreshIfCurrent(sticker);
                break;
            }
            // For lookup filters, the paid flag drives the first gate and isLocked drives the
            // second.
            case "lookupFilter": {
                FilterInfo filter = FilterAssets.findFilter(item.getName());
                needUnlock = filter.paid;
                needFilterGate = filter.isLocked();
                DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", false);
                DailyRecommendTracker.recordClick("dailyRecommend", "filter_download");
                DailyRecommendManager.getInstance().refreshIfCurrent(filter);
                break;
            }
        }

        // The first gate wins over the second. The listener passed to its dialog only reports
        // onCancel, so no download is started from this path.
        if (needUnlock && BeautyStickerConfig.isStickerGated()) {
            BeautyStickerConfig.showUnlockDialog(activity, item.getFolderName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromptCancel(callback, v);
                }
            });
            return;
        }

        // Second gate: clicking through this unlock dialog leads, after a delay, to the same
        // download dialog that the ungated path opens at once.
        if (needFilterGate && BeautyStickerConfig.isFilterGated()) {
            BeautyStickerConfig.showUnlockDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromptDownloadClick(callback, activity, item, iconDrawable, isInterstitial, source, v);
                }
            });
            return;
        }

        showDownloadDialog(activity, item, iconDrawable, callback, isInterstitial, source);
    }

    private static void onPromptCancel(DownloadCallback callback, View v) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private static void onPromptDownloadClick(DownloadCallback callback,
                                              Activity activity,
                                              DownloadItem item,
                                              Drawable iconDrawable,
                                              boolean isInterstitial,
                                              String source,
                                              View v) {
        // The parameters are not final, so they are copied into finals that the anonymous Runnable
        // can capture.
        final Activity fActivity = activity;
        final DownloadItem fItem = item;
        final Drawable fIcon = iconDrawable;
        final boolean fInterstitial = isInterstitial;
        final String fSource = source;
        final DownloadCallback fCallback = callback;

        // Runs proceedDownload on the main looper 2000 ms after the click.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedDownload(fCallback, fActivity, fItem, fIcon, fInterstitial, fSource);
            }
        }, 2000L);
    }

    private static void proceedDownload(DownloadCallback callback,
                                        Activity activity,
                                        DownloadItem item,
                                        Drawable iconDrawable,
                                        boolean isInterstitial,
                                        String source) {
        // onCancel is reported before the download dialog opens. The caller therefore sees a
        // cancel for the prompt and, later, onConfirm from the dialog result.
        if (callback != null) {
            callback.onCancel();
        }
        showDownloadDialog(activity, item, iconDrawable, callback, isInterstitial, source);
    }

    private static void showDownloadDialog(Context context,
                                           final DownloadItem item,
                                           final Drawable iconDrawable,
                                           final DownloadCallback callback,
                                           final boolean isInterstitial,
                                           final String source) {
        // A null or empty source is reported as edit.
        EventLogger.logEvent(
                "effects_download",
                "from", TextUtils.isEmpty(source) ? "edit" : source,
                "type", item.getTypeName());
        AutopilotEventLogger.logAppEvent("effects_download");

        // 65535 matches no case in the next switch, so folders outside these five log no per-type
        // event. The two switches map the five folder names onto three event names; for example,
        // packageFilter gives 1 and then filter_download.
        char flag = 65535;
        switch (item.getFolderName()) {
            case "lookupFilter": flag = 0; break;
            case "packageFilter": flag = 1; break;
            case "liveStickers": flag = 2; break;
            case "Stickers": flag = 3; break;
            case "Sticker": flag = 4; break;
        }
        switch (flag) {
            case 0:
            case 1:
                AutopilotEventLogger.logAppEvent("filter_download");
                break;
            case 2:
                AutopilotEventLogger.logAppEvent("livesticker_download");
                break;
            case 3:
            case 4:
                AutopilotEventLogger.logAppEvent("sticker_download");
                break;
        }

        final Resources resources = AppContext.getContext().getResources();
        // Only interstitial calls load the close alert that onDownloadDialogResult may later show.
        if (isInterstitial) {
            AlertTracker.load("interstitial_feature_download_alert_close");
        }

        final DownloadProgressView progressView = new DownloadProgressView(context);
        // Maps each DownloadManager2 event onto the view's status text and percentage. Queued and
        // start share one string, failure uses another, and cancellation leaves the view
        // unchanged.
        final DownloadManager2.DownloadListener listener = new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadQueued(DownloadItem it) {
                progressView.setConnectionStateText(resources.getString(R.string.u6));
                progressView.setProgress(0);
            }

            @Override
            public void onDownloadFailed(DownloadItem it) {
                progressView.setConnectionStateText(resources.getString(R.string.anm));
                progressView.setProgress(0);
            }

            @Override
            public void onDownloadStart(DownloadItem it) {
                progressView.setConnectionStateText(resources.getString(R.string.u6));
                progressView.setProgress(0);
            }

            @Override
            public void onInstalled(DownloadItem it) {
                // A failed install keeps whatever progress was last shown.
                if (!it.isFailed()) {
                    progressView.setProgress(100);
                }
            }

            @Override
            public void onDownloadCancelled(DownloadItem it) {
            }

            @Override
            public void onDownloadSuccess(DownloadItem it) {
                progressView.setProgress(100);
            }

            @Override
            public void onDownloadProgress(DownloadItem it, float progress) {
                // Progress is shown 5 points behind the real value
                float adj = progress - 5.0f;
                // Negative results clamp to 0 and fractions are truncated. For example, 42.7 shows
                // as 37 and 3.0 shows as 0. A value of 100 shows as 95 until onDownloadSuccess or
                // onInstalled sets 100.
                int percent = adj > 0.0f ? (int) adj : 0;
                progressView.setProgress(percent);
            }

            @Override
            public void onDownloadFinish(DownloadItem it) {
                // Sets 100 only when the item is neither downloaded nor failed; the other cases
                // rely on onDownloadSuccess or onInstalled.
                if (!it.isDownloaded() && !it.isFailed()) {
                    progressView.setProgress(100);
                }
            }
        };
        String title = resources.getString(R.string.u8);
        String desc = resources.getString(R.string.u7);
        // Falls back to a bundled drawable when the caller passes no icon.
        Drawable icon = iconDrawable != null ? iconDrawable
                : ContextCompat.getDrawable(AppContext.getContext(), R.drawable.qq);

        // The lambda receives which button closed the dialog and hands it to
        // onDownloadDialogResult, together with the listener so that the listener can be
        // unregistered.
        progressView.setup(
                icon,
                title,
                desc,
                "express_ad_feature_download",
                (isPrimary, isCloseButton) -> onDownloadDialogResult(
                        isInterstitial, resources, callback, item, listener,
                        isPrimary, isCloseButton),
                0);

        ImageView imageView = (ImageView) progressView.findViewById(R.id.ra);
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        progressView.show();
        // The listener is added before enqueue and stays registered until onDownloadDialogResult
        // removes it, so the view keeps receiving updates while the dialog is open.
        DownloadManager2.getInstance().addListener(item, listener);

        // Apart from the source, this call differs from enqueueDownload only in its third
        // argument: 3000L here versus 0L there.
        DownloadManager2.getInstance().enqueue(item, source, 3000L);
    }

    private static void onDownloadDialogResult(boolean isInterstitial,
                                               Resources resources,
                                               DownloadCallback callback,
                                               DownloadItem item,
                                               DownloadManager2.DownloadListener listener,
                                               boolean isPrimary,
                                               boolean isCloseButton) {
        // The close alert is shown only for interstitial flows closed with the close button.
        // onConfirm and listener removal run for every result, primary or not.
        if (isInterstitial && isCloseButton) {
            EventLogger.reportChance("interstitial_feature_download_alert_close");
            AlertTracker.show("interstitial_feature_download_alert_close",
                    resources.getString(R.string.rd),
                    resources.getString(R.string.sq));
        }

        if (callback != null) {
            callback.onConfirm();
        }

        DownloadManager2.getInstance().removeListener(item, listener);
    }

    /**
     * Enqueues directly, with no gates, dialog or listener, and returns whatever
     * DownloadManager2.enqueue reports.
     */
    public static boolean enqueueDownload(DownloadItem item, String source) {
        return DownloadManager2.getInstance().enqueue(item, source, 0L);
    }
}
