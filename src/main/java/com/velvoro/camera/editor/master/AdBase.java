/*
 * Base state for one ad: its config, CPM, an absolute expiry time in epoch seconds, and optional
 * expiry and refresh timers. The constructor posts to the main handler a DelayedTask that runs
 * ExpireWarningTask, normally ten seconds before expireTime. That task schedules ExpireTask, which
 * sets expired and calls the expire listener. A non-null refresh listener schedules one
 * RefreshTask after refreshInterval. Timers, flags and listeners change inside main-handler
 * runnables or tasks, and destroy cancels both timers there before release.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.vallara.canary.Canary;

/**
 * base class of all ad instances
 */
public abstract class AdBase {

    /**
     * ad refresh listener, for refreshing ad view periodically
     */
    public interface RefreshListener {
        void onRefresh(AdBase ad);
    }

    /**
     * ad expires listener, ad pass this line should not be shown
     */
    public interface ExpireListener {
        void onExpired(AdBase ad);
    }
 
    static final String TAG = "fuh";

    /**
     * effective CPM of this ad instance
     */
    public float cpm;

    /**
     * the time this ad instance pass away, based on vendor preference
     */
    public long expireTime;

    /**
     * ad configuration object
     */
    protected AdConfig3 config;

    RefreshListener refreshListener;

    ExpireListener expireListener;

    /**
     * Negative disables refresh, and setRefreshListener returns at once. Otherwise it is the delay
     * handed to postDelayed, the same call that receives expiry seconds times 1000.
     */
    protected int refreshInterval = -1;

    public boolean loaded;

    VendorAd biddingAdapter;

    /**
     * Stays true after the RefreshTask fires; only a null listener or destroy resets it, so a
     * second non-null listener alone schedules nothing.
     */
    private boolean refreshScheduled;

    /**
     * Stops the constructor's runnable from posting a second warning timer; destroy resets it.
     */
    private boolean expireScheduled;

    boolean expired;

    private DelayedTask refreshTimer;

    /**
     * Package-visible because ExpireWarningTask swaps this timer for the final ExpireTask timer.
     */
    DelayedTask expireTimer;

    /**
     * Filled in destroy, only when ad logging is enabled, with the stack at the destroy call.
     */
    public Throwable creationStack;

    public final AdVendor getVendor() {
        return config.vendor;
    }

    AdBase(AdConfig3 config) {
        this.config = config;
        cpm = config.cpm;
        final int expireTimeout = config.vendor.getExpireSeconds();
        // Seconds, not milliseconds: at 1,000,000,500 ms with a 3600 s vendor timeout the result
        // is 1,000,000.5 + 3600, truncated to 1,003,600.
        expireTime = (long) (System.currentTimeMillis() / 1000.0 + expireTimeout);
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (expireScheduled) {
                    return;
                }
                expireScheduled = true;
                if (expireTimer != null) {
                    expireTimer.cancel();
                    expireTimer = null;
                }
                // Seconds left, with the warning moved ten seconds earlier: 3600 s left gives
                // 3590; 7 s is not reduced, so expiry lands at 17 s; a past expireTime becomes 0.
                long delay = expireTime - (System.currentTimeMillis() / 1000);
                if (delay > 10)
                    delay -= 10;
                if (delay < 0)
                    delay = 0;
                expireTimer = new DelayedTask();
                expireTimer.postDelayed(new ExpireWarningTask(AdBase.this), delay * 1000);
                AdLog2.info(TAG, "StartExpiredTime");
            }
        });
    }

    /**
     * Null when the manager is disabled. Otherwise it records CPM, group position, position in the
     * group and group size, filling cached -1 indexes by list lookup on first use, and returns the
     * digest of the JSON text.
     */
    public String getInfoString() {
        if (!AdController.getManager().isEnabled()) return null;
        JsonParams info = new JsonParams();
        info.put("cpmInfo", config.cpm);
        AdGroup.GroupInfo g = config.group;
        if (g.index == -1)
            g.index = g.items.indexOf(g);
        info.put("gSeq", g.index);
        if (config.seqInGroup == -1)
            config.seqInGroup = config.group.configs.indexOf(config);
        info.put("seqInG", config.seqInGroup);
        info.put("pCnt", config.group.size);

        if (info.values.size() > 0) {
            return StringDigest.digest(info.toString());
        } else {
            return null;
        }
    }

    /**
     * A null or empty info string yields an empty bundle, while a disabled manager yields null.
     */
    public final JsonParams getInfoBundle() {
        String info = getInfoString();
        if (!AdController.getManager().isEnabled()) {
            return null;
        }

        JsonParams b = new JsonParams();
        if (!TextUtils.isEmpty(info)) {
            b.put("info", (Object) info);
        }
        return b;
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /**
     * Posted to the main handler so it runs after any scheduling runnable already queued; with
     * listeners nulled, a task that still runs calls nothing.
     */
    public void destroy() {
        if (AdLog2.isEnabled()) {
            creationStack = new Throwable();
        }
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                expireScheduled = false;
                if (expireTimer != null) {
                    expireTimer.cancel();
                    expireTimer = null;
                }
                refreshScheduled = false;
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                expireListener = null;
                refreshListener = null;
                release();
            }
        });

    }

    /**
     * Cache cleanup happens only when ad logging and the cache are both enabled: this ad leaves
     * its placement's entry, or an already empty entry is removed. The bidding adapter is then
     * destroyed and the ad is handed to Canary's ref watcher.
     */
    protected void release() {
        // remove from cache
        AdCache cache = AdCache.getInstance();
        if (AdLog2.isEnabled()) {
            if (cache.enabled) {
                if (!cache.cache.isEmpty()) {
                    if (cache.cache.containsKey(config.placement)) {
                        if (!cache.cache.get(config.placement).isEmpty()) {
                            cache.cache.get(config.placement).remove(this);
                        } else {
                            cache.cache.remove(config.placement);
                        }
                    }
                }
            }
        }
        if (biddingAdapter != null) {
            biddingAdapter.destroy();
            biddingAdapter = null;
        }

        AdUtils2.runOn(new Runnable() {
            @Override
            public void run() {
                Canary.refWatcher.watch(AdBase.this);
            }
        }, "Canary");
    }

    public String describe() {
        return "vendor=" + config.vendor + ", cpm=" + cpm + ", expireTime=" + (int) expireTime;
    }


    /**
     * ui_tag is null until setUiTag is called.
     */
    public final void trackImpression() {
        Map<String, String> events = new HashMap<>();
        events.put("placement_name", config.placement);
        events.put("vendor", config.vendor.name);
        events.put("adtype", config.type.name);
        events.put("ui_tag", uiTag);
        AdLogHelper.putAdIds(events, config.placementIds);
        AdLogHelper.postRepeatedEvent("ad_show_impression", events, 1);
    }

    public String getCategory(){
            return "";
    }

    /**
     * Only stores the listener; expiry was already scheduled by the constructor.
     */
    public final void setExpireListener(final ExpireListener listener) {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                expireListener = listener;
            }
        });
    }

    /**
     * A null listener cancels any pending refresh; a non-null one schedules a single RefreshTask
     * unless one is already scheduled.
     */
    public final void setRefreshListener(final RefreshListener listener) {
        if (refreshInterval < 0) {
            return;
        }
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshListener = listener;
                if (listener == null) {
                    refreshScheduled = false;
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                } else {
                    if (!refreshScheduled) {
                        refreshScheduled = true;
                        refreshTimer = new DelayedTask();
                        refreshTimer.postDelayed(new RefreshTask(AdBase.this), refreshInterval);
                    }
                }
            }
        });
    }

    public final void setUiTag(String uiTag) {
        this.uiTag = uiTag;
    }

    protected String uiTag;

    public final AdConfig3 getPlacement() {
        return config;
    }

    public boolean isExpired() {
        AdLog2.info(TAG, "isExpired: " + expired);
        return expired;
    }

    @Override
    public abstract boolean equals(Object o);
}
