/*
 * Loader for native ads whose placement is resolved lazily: getAd asks the NativeAdManager
 * singleton and keeps the result in the inherited placement field.
 */
package com.velvoro.camera.editor.master;

import java.util.List;

public final class NativeAdLoader2 extends BaseLoader {

    NativeAdLoader2(String placementId) {
        super(placementId);
    }

    @Override
    public final AdPlacement getAd() {
        // A null lookup result is not remembered, so a later call tries the lookup again.
        if (placement == null) {
            placement = NativeAdManager.getInstance().getAd(context, placementId);
        }
        return placement;
    }

    public interface AdLoadCallback {
        void onLoaded(List<AdInstance> List);

        void onError(AdError adError);
    }
}
