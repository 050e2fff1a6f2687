/*
 * Singleton entry point for interstitial placements: placements are resolved and activated through
 * a PlacementPool, and ads are handed out as BaseInterstitialAd objects. getAds asks the placement
 * for one ad and tops up any shortfall from NativeAdManager's standby placement when the reserve
 * pool is enabled. It then records the raw list in AdCache and converts it with convertAds. init
 * runs once and registers a RemoteConfig2 listener that posts pool.refresh() to a handler on each
 * config change. preload requests ads only after AdConfigLoader allows the count for the
 * placement.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdPlacementManager {
	private PlacementPool pool = new PlacementPool("interstitialAds", "interstitialad");
	public Map<String, Map<String, AdSlotStats>> placementAds = new HashMap<>();
	public Map<String, Map<String, AdLayoutConfig>> placementCaches = new HashMap<>();
	private boolean initialized = false;
	private static AdPlacementManager instance;
	/**
	 * Set by the first init call; getAds measures the reserve-pool event's elapsed time from it.
	 */
	private static long lastInitTime;

	public static PlacementLoader newLoader(String placement) {
		return new PlacementLoader(placement);
	}

	/**
	 * Synchronized so that concurrent first calls create one shared instance.
	 */
	public static synchronized AdPlacementManager getInstance() {
		if (instance == null) {
			instance = new AdPlacementManager();
		}
		return instance;
	}

	/**
	 * Returns 0 when the name resolves to no placement.
	 */
	public static int getCachedCount(String placement) {
		AdPlacement adPlacement = getInstance().getPlacement(AdEnvironment.getContext(), placement);
		return adPlacement == null ? 0 : adPlacement.getCount();
	}

	public final AdPlacement getPlacement(Context context, String str) {
		return this.pool.getPlacement(context, str);
	}

	/**
	 * Order matters: the environment and the config listener are set up before the pool activates
	 * the names, and the names are published to RemoteConfig2 last.
	 */
	public final void activatePlacements(String... placementNames) {
		AdLog2.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess");
		AdPlacementManager manager = getInstance();
		AdEnvironment.ensureInitialized();
		manager.init();
		this.pool.activate(placementNames);
		// Passed as one value, not spread as varargs.
		RemoteConfig2.setProperty("CONFIG_PLACEMENTS", (Object) placementNames);
		AdLog2.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess end");
	}

	/**
	 * Keeps input order: interstitials pass through, express instances are wrapped, and other
	 * types are dropped, so [interstitial, 320x50 view, AdInstance] yields two ads.
	 */
	static List<BaseInterstitialAd> convertAds(List<AdBase> ads) {
		List<BaseInterstitialAd> copy = new ArrayList<BaseInterstitialAd>();
		for (AdBase adBase : ads) {
			if (adBase instanceof BaseInterstitialAd) {
				copy.add((BaseInterstitialAd) adBase);
			} else if (adBase instanceof AdInstance) {
				copy.add(new ExpressAdWrapper(((AdInstance) adBase).getPlacement(), (AdInstance) adBase));
			} else if (adBase instanceof BaseAdView) {
				BaseAdView adView = (BaseAdView) adBase;
				// Only full-screen 320x480 banners can be shown as interstitials.
				if (adView.getSize().width == 320 && adView.getSize().height == 480) {
					copy.add(new InterstitialAdWrapper(adBase.getPlacement(), adView));
				}
			}
		}
		return copy;
	}

	/**
	 * Guarded by the flag under the lock, so later calls do nothing and init adds only one
	 * listener.
	 */
	public final synchronized void init() {
		if (!initialized) {
			lastInitTime = System.currentTimeMillis();
			AdLog2.info("AcbAdsInit", "AcbInterstitialAdManager  init");
			initialized = true;
			RemoteConfig2.addListener(new Callback() {
				@Override
				public final void onConfigChanged() {
					AppGlobals2.getInstance().handler.post(new Runnable() {
						@Override
						public final void run() {
							pool.refresh();
						}
					});
				}
			});
			AdLog2.info("AcbAdsInit", "AcbInterstitialAdManager  init  end");
		}
	}

	public static List<BaseInterstitialAd> getAds(String placementName) {
		AdPlacement placement = getInstance().getPlacement(AdEnvironment.getContext(), placementName);
		if (placement == null) {
			return new ArrayList<>();
		}
		List<AdBase> ads = placement.fetchAds(1, false, placementName);
		// Shortfall against the one ad requested: 0 if the placement supplied it, 1 if it returned
		// none.
		int size = 1 - ads.size();
		// Fill the missing ads from the reserve pool when it is enabled.
		if (size > 0 && placement.config.reservePool.enabled && NativeAdManager.getInstance().getStandbyAd() != null) {
			List<AdBase> standbyAds = NativeAdManager.getInstance().getStandbyAd().fetchAds(size, false, placementName);
			// Standby ads already present in the list are handed back through recycleAds instead
			// of being added.
			if (placement.config.filterDuplicates) {
				List<AdBase> duplicates = new ArrayList<>();
				for (AdBase adBase : standbyAds) {
					if (AdDuplicateChecker.isDuplicate(ads, adBase)) {
						duplicates.add(adBase);
					} else {
						ads.add(adBase);
					}
				}
				NativeAdManager.getInstance().getStandbyAd().recycleAds(duplicates);
			} else {
				ads.addAll(standbyAds);
				if (placement.isRunning()) {
					// Elapsed seconds since the first init, bucketed by ten: 125 s logs "12s", and
					// anything over 600 logs "600+".
					int elapsed = (int) ((System.currentTimeMillis() - lastInitTime) / 1000L);
					Analytics3.logFirebaseEvent("AcbAds_ReservePool", "fail_running", elapsed <= 600 ? elapsed / 10 + "s" : "600+");
				} else if (placement.lastError != null) {
					Analytics3.logFirebaseEvent("AcbAds_ReservePool", "fail_not_running", String.valueOf(placement.lastError.code));
				} else {
					Analytics3.logFirebaseEvent("AcbAds_ReservePool", "fail_not_running", "error is null");
				}
			}
		}
		// The cache records the raw list, including any view ad that convertAds later drops for
		// its size.
		AdCache.getInstance().record(placementName, ads);
		return convertAds(ads);
	}

	public static void preload(int count, String placementName) {
		// TextUtils.isEmpty also treats a null name as empty.
		if (count <= 0 || TextUtils.isEmpty(placementName)) {
			AdLog2.error("Parameter is not legal");
		} else if (AdConfigLoader.getInstance().isAllowed(PlacementConstants.Placement.INTERSTITIAL, count, placementName)) {
			AdPlacement placement = getInstance().getPlacement(AdEnvironment.getContext(), placementName);
			if (placement != null) {
				AdLog2.info("AcbInterstitialAdManager", "AcbInterstitialAdManager is Preload");
				placement.requestAds(AdEnvironment.getContext(), count);
			}
		} else {
			// Not allowed by the loader's config, so nothing is requested and the call is only
			// logged.
			AdLog2.info("AcbInterstitialAdManager", "AcbInterstitialAdManager is pending");
		}
	}

	private AdPlacementManager() {
	}
}
