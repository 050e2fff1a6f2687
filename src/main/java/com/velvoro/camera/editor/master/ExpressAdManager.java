/*
 * Keeps one shared manager for express-ad placements: it sets up a theme store and a config
 * listener once, activates named placements and asks a placement to load ads. `activePlacements`
 * runs `init` first, then activates the names in the placement pool and publishes them to remote
 * config. Each later config change posts a pool refresh to a handler. `recordPlacement` validates
 * the request, checks it against the config loader, looks up the placement and asks it for ads.
 */
package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpressAdManager {
    /**
     * Created lazily on the first `getInstance` call, under the class lock.
     */
    private static ExpressAdManager instance;
    Context context;
    /**
     * Set on the first `init` call so the setup runs only once per instance.
     */
    private boolean initialized;
    /**
     * Pool named "expressAds"/"expressad"; all lookup, activation and refresh go through it.
     */
    private PlacementPool placementManager;

    boolean ready;

    private ExpressAdManager() {
        this.initialized = false;
        this.placementManager = new PlacementPool("expressAds", "expressad");
    }

    public static synchronized ExpressAdManager getInstance() {
        ExpressAdManager expressAdManager;
        synchronized (ExpressAdManager.class) {
            if (instance == null) {
                instance = new ExpressAdManager();
            }
            expressAdManager = instance;
        }
        return expressAdManager;
    }

    final AdPlacement getPlacement(Context context, String placement) {
        return this.placementManager.getPlacement(context, placement);
    }

    /**
     * An unknown placement yields 0 rather than null; a known one reports its own count.
     */
    public static int getPlacementCount(String placementName) {
        AdPlacement placement = getInstance().getPlacement(AdEnvironment.getContext(), placementName);
        if (placement == null) {
            return 0;
        }
        return placement.getCount();
    }

    /**
     * `init` runs before activation so the context and config listener exist; the same names are
     * then stored under "CONFIG_PLACEMENTS".
     */
    public final void activePlacements(String... placementNames) {
        AdLog2.info("AcbAdsInit", "AcbExpressAdManager  activePlacementInProcess ");
        getInstance().init(AdEnvironment.getApplication());
        this.placementManager.activate(placementNames);
        RemoteConfig2.setProperty("CONFIG_PLACEMENTS", (Object) placementNames);
        AdLog2.info("AcbAdsInit", "AcbExpressAdManager  activePlacementInProcess  end");
    }

    /**
     * Synchronized together with the flag, so concurrent or repeated calls do the setup only once.
     */
    public final synchronized void init(Application application) {
        if (!this.initialized) {
            AdLog2.info("AcbAdsInit", "AcbExpressAdManager  init");
            this.initialized = true;
            this.context = application.getApplicationContext();
            ThemeManager themeManager = ThemeManager.getInstance();
            Context appContext = this.context;
            // The flag is static on `ThemeManager`, so a store already set up elsewhere is left as
            // it is.
            if (!ThemeManager.initialized) {
                ThemeManager.initialized = true;
                themeManager.context = appContext.getApplicationContext();
                // The process suffix gives each process its own preference store.
                themeManager.preferences = SharedPrefs.getInstance("com.bravoria.expressads.theme.NativeAdThemeManager"
                        + ProcessUtils.getProcessSuffix(AdEnvironment.getContext()));
                // After an upgrade, where the current version code exceeds the last one, stored
                // theme data is wiped.
                if (VersionInfo.currentVersionCode > VersionInfo.lastVersionCode) {
                    themeManager.preferences.clear();
                }
                // The stored path map defaults to "{}"; if parsing fails, the error is reported
                // and an empty map is used.
                try {
                    themeManager.themeStorePathMap = new JSONObject(
                            themeManager.preferences.getString("kPreferenceKey_ThemeStorePathMap", "{}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        CrashReporter.getInstance().logException(e);
                    } catch (Throwable ignored) {
                        // reporting failures are ignored
                    }
                    themeManager.themeStorePathMap = new JSONObject();
                }
            }
            RemoteConfig2.addListener(new Callback() {
                @Override
                public final void onConfigChanged() {
                    // The refresh is posted so it runs on that handler's thread rather than the
                    // thread that reported the change.
                    AppGlobals2.getInstance().handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            ExpressAdManager.this.placementManager.refresh();
                        }
                    });
                }
            });
            AdLog2.info("AcbAdsInit", "AcbExpressAdManager  init  end ");
        }
    }

    public static void recordPlacement(int count, String placement) {
        // Only a positive count with a non-empty placement is recorded; the factory check and an
        // unknown placement also end the call silently.
        if (count <= 0 || TextUtils.isEmpty(placement)) {
            AdLog2.error("Parameter is not legal");
            return;
        }
        // For example, a count of 2 for "x" goes on only if the loader allows it for the express
        // type.
        if (!AdConfigLoader.getInstance().isAllowed(PlacementConstants.Placement.EXPRESS, count, placement)) {
            return;
        }
        AdPlacement mPlacement = ExpressAdManager.getInstance().getPlacement(AdEnvironment.getContext(), placement);
        // A placement the pool does not know ends the call without a request.
        if (mPlacement == null)
            return ;
        mPlacement.requestAds(AdEnvironment.getContext(), count);
    }
}
