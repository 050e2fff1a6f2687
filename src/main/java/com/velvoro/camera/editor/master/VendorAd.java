package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the vendor adapters. An adapter is found by the vendor name of its config
 * (AdapterClassResolver), checked with its static initSDK(Context), built with its
 * (Context, AdConfig3) constructor, and loads ads once through load(); the result reaches
 * loadCallback once, on the main thread.
 */
public abstract class VendorAd {

    public interface LoadCallback {
        void onResult(List<AdBase> ads, AdError error);
    }

    private static final long LOAD_TIMEOUT_MS = 20000L;

    public final Context context;
    public final AdConfig3 vendorConfig;
    public LoadCallback loadCallback;
    /** Bidding adapters that load for this one. */
    public List<VendorAd> adList = new ArrayList<>();
    private boolean finished;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            notifyLoadFailed(AdError.create(1, "timeout"));
        }
    };

    public VendorAd(Context context, AdConfig3 vendorConfig) {
        this.context = context;
        this.vendorConfig = vendorConfig;
    }

    /**
     * The adapter of the config's vendor, or null when no adapter class exists for it or its SDK
     * cannot run here.
     */
    public static VendorAd create(Context context, AdConfig3 config) {
        Class<?> clazz = AdapterClassResolver.loadAdapterClass(config.vendor.name);
        if (clazz == null || !VendorAd.class.isAssignableFrom(clazz)) {
            AdLog2.warn("no adapter for " + config.vendor.name);
            return null;
        }
        try {
            try {
                Method check = clazz.getMethod("initSDK", Context.class);
                if (!Boolean.TRUE.equals(check.invoke(null, context))) {
                    AdLog2.warn("SDK not supported: " + config.vendor.name);
                    return null;
                }
            } catch (NoSuchMethodException ignored) {
                // an adapter without the check can always run
            }
            return (VendorAd) clazz.getConstructor(Context.class, AdConfig3.class).newInstance(context, config);
        } catch (Throwable t) {
            AdLog2.error("adapter of " + config.vendor.name + " failed: " + t);
            return null;
        }
    }

    /**
     * Starts one load; the result goes to loadCallback. A vendor SDK that is not up yet is first
     * started through the adapter's static initializeSDK(Application, Runnable).
     */
    public void load() {
        finished = false;
        configure();
        if (!isSdkSupported()) {
            try {
                getClass().getMethod("initializeSDK", Application.class, Runnable.class)
                        .invoke(null, (Application) context.getApplicationContext(), (Runnable) this::loadWithSdk);
            } catch (Throwable t) {
                loadWithSdk();
            }
            return;
        }
        loadWithSdk();
    }

    private void loadWithSdk() {
        if (!isSdkSupported()) {
            notifyLoadFailed(AdError.create(vendorConfig.vendor.name, "SDK not initialized"));
            return;
        }
        AppGlobals2.getInstance().mainHandler.postDelayed(timeout, LOAD_TIMEOUT_MS);
        try {
            onLoad();
        } catch (Throwable t) {
            notifyLoadFailed(AdError.create(9, t.toString()));
        }
    }

    protected abstract void onLoad();

    /** Whether the vendor SDK is ready to load. */
    public boolean isSdkSupported() {
        return true;
    }

    /** Sets the adapter's defaults on its config (setLimits). */
    public void configure() {
    }

    public void notifyRequestStart() {
        AdLog2.debug("request " + vendorConfig);
    }

    public void notifyLoadSucceeded(final List<? extends AdBase> ads) {
        finish(new ArrayList<AdBase>(ads), null);
    }

    public void notifyLoadFailed(AdError error) {
        finish(new ArrayList<AdBase>(), error);
    }

    private void finish(final List<AdBase> ads, final AdError error) {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    // a late answer after the timeout: its ads are not used
                    for (AdBase ad : ads) {
                        ad.destroy();
                    }
                    return;
                }
                finished = true;
                AppGlobals2.getInstance().mainHandler.removeCallbacks(timeout);
                LoadCallback cb = loadCallback;
                if (cb != null) {
                    cb.onResult(ads, error);
                }
            }
        });
    }

    public boolean hasAds() {
        return adList != null && !adList.isEmpty();
    }

    /** Frees what the adapter holds for an unfinished load. */
    public void release() {
    }

    public void destroy() {
        for (VendorAd bidder : adList) {
            bidder.destroy();
        }
        finished = true;
        loadCallback = null;
        AppGlobals2.getInstance().mainHandler.removeCallbacks(timeout);
        release();
    }
}
