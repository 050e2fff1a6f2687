/*
 * Bridges BaseLoader results to a PlacementLoader.LoadCallback: loaded ads are recorded in AdCache
 * under the loader's placement id, converted with AdPlacementManager.convertAds and then passed
 * on, so the callback may receive fewer ads than were loaded; errors pass straight through.
 */
package com.velvoro.camera.editor.master;

import java.util.List;

public final class LoadCallbackAdapter implements BaseLoader.LoadListener {
	final PlacementLoader.LoadCallback callback;
	final PlacementLoader loader;

	@Override
	public final void onLoaded(List<AdBase> ads) {
		AdCache.getInstance().record(loader.placementId, ads);
		List<BaseInterstitialAd> list = AdPlacementManager.convertAds(ads);
		callback.onAdsLoaded(list);
	}

	public LoadCallbackAdapter(PlacementLoader loader, PlacementLoader.LoadCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public final void onError(AdError error) {
		callback.onLoadFailed(error);
	}
}
