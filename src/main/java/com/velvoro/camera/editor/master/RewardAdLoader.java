package com.velvoro.camera.editor.master;

import java.util.List;

public final class RewardAdLoader extends BaseLoader {

    RewardAdLoader(String placement) {
        super(placement);
    }

    @Override
    public final AdPlacement getAd() {
        if (placement == null) {
            placement = RewardAdManager.getInstance().getAd(context, placementId);
        }
        return placement;
    }

    public final void load(final RewardLoadCallback rewardAdLoadCallback) {
        // Requests one ad. The full batch is cached under the placement id, and the callback gets
        // only the NativeAd2 entries.
        loadAds(1, new LoadListener() {
            @Override
            public final void onLoaded(List<AdBase> List) {
                AdCaches.AdCache.getInstance().cacheAds(placementId, List);
                rewardAdLoadCallback.onLoaded(RewardAdManager.filterRewardAds(List));
            }

            @Override
            public final void onError(AdError adError) {
                rewardAdLoadCallback.onError(adError);
            }
        });
    }

    public interface RewardLoadCallback {
        void onLoaded(List<NativeAd2> list);

        void onError(AdError adError);
    }
}
