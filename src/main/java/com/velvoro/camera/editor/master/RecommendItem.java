/*
 * Wraps one recommendation, a live sticker as type 0 or a filter as type 1. Key, preview URL, lock
 * state and type name are each found by switching on the type. When the remote "need_watch_video"
 * flag is off, the constructors clear needUnlock on the wrapped object and isLocked returns false.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;

public final class RecommendItem {
    public FilterInfo filter;
    public LiveSticker sticker;
    /**
     * 0 means sticker and 1 means filter. The filter constructor sets 1; any other value makes the
     * getters return null, false or "none".
     */
    public int type = 0;

    public RecommendItem(LiveSticker sticker) {
        this.sticker = sticker;
        this.filter = null;
        applyWatchVideoSetting();
    }

    public RecommendItem(FilterInfo filter) {
        this.type = 1;
        this.filter = filter;
        this.sticker = null;
        applyWatchVideoSetting();
    }

    /**
     * The flag defaults to true, so nothing is cleared unless it is turned off. The needUnlock
     * change is made on the sticker or filter object that was passed in.
     */
    private void applyWatchVideoSetting() {
        if (!DailyRecommendTracker.getFlag("dailyRecommend", "need_watch_video", true)) {
            switch (type) {
                case 0:
                    sticker.needUnlock = false;
                    return;
                case 1:
                    filter.needUnlock = false;
                    return;
            }
        }
    }

    public final String getKey() {
        switch (type) {
            case 0:
                return sticker.name;
            case 1:
                return filter.name;
            default:
                return null;
        }
    }

    public final String getPreviewPath() {
        switch (type) {
            case 0:
                // A sticker's preview is its resource with the "_store_preview.jpg" suffix.
                return sticker.getResourceUrl("_store_preview.jpg");
            case 1:
                return filter.getPreviewUrl();
            default:
                return null;
        }
    }

    public final boolean isSticker() {
        return type == 0;
    }

    public final boolean isLocked() {
        // The flag is read on every call, so turning it off after construction also unlocks
        // existing items here.
        if (!DailyRecommendTracker.getFlag("dailyRecommend", "need_watch_video", true)) {
            return false;
        }
        switch (type) {
            case 0:
                return sticker.needUnlock;
            case 1:
                return filter.needUnlock;
            default:
                return false;
        }
    }

    public final String getTypeName() {
        switch (type) {
            case 0:
                return "livesticker";
            case 1:
                return "filter";
            default:
                return "none";
        }
    }
}
