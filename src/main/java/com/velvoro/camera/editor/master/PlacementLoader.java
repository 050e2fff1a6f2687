/*
 * BaseLoader for one interstitial placement name, created through AdPlacementManager.newLoader.
 */
package com.velvoro.camera.editor.master;

import java.util.List;

public final class PlacementLoader extends BaseLoader {

	public interface LoadCallback {
		void onAdsLoaded(List<BaseInterstitialAd> ads);

		void onLoadFailed(AdError error);
	}

	PlacementLoader(String placement) {
		super(placement);
	}

	/**
	 * Resolves the placement on first use and keeps it; if resolution returns null, the next call
	 * tries again.
	 */
	@Override
	public final AdPlacement getAd() {
		return placement == null ? (placement = AdPlacementManager.getInstance().getPlacement(context, placementId))
				: placement;
	}
}
