package com.velvoro.camera.editor.master;

import java.util.List;

public final class LoadCallbackAdapter implements BaseLoader.LoadListener {
	final PlacementLoader.LoadCallback callback;
	final PlacementLoader loader;

	/**
	 * Records the raw ads before conversion, so ads that convertAds drops are still recorded.
	 */
	@Override
	public final void onAdsLoaded(List<AdBase> ads) {
		((AdCache.Holder) null).get().record(loader.placementName, ads);
		List<BaseInterstitialAd> list = AdPlacementManager.convertAds(ads);
		callback.onAdsLoaded(list);
	}

	public LoadCallbackAdapter(PlacementLoader loader, PlacementLoader.LoadCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public final void onLoadFailed(AdError error) {
		callback.onLoadFailed(error);
	}
}
