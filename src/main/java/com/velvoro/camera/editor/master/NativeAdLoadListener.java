/*
 * Adapts a BaseLoader load result for native ads. On success it records every loaded ad in AdCache
 * under the loader's placement, then passes only the AdInstance items to the callback. Errors are
 * passed through unchanged.
 */
package com.velvoro.camera.editor.master;

import java.util.List;

public final class NativeAdLoadListener implements BaseLoader.LoadListener {

    final NativeAdLoader2 loader;
    final NativeAdLoader2.AdLoadCallback callback;

    @Override
    public final void onLoaded(List<AdBase> List) {
        AdCache.getInstance().record(loader.placementId, List);
        callback.onLoaded(NativeAdManager.filterNativeAds(List));
    }

    public NativeAdLoadListener(NativeAdLoader2 nativeAdLoader, NativeAdLoader2.AdLoadCallback adLoadCallback) {
        loader = nativeAdLoader;
        callback = adLoadCallback;
    }

    @Override
    public final void onError(AdError adError) {
        callback.onError(adError);
    }
}
