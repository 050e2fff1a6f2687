/*
 * Loader for rewarded-video ads. The placement is resolved lazily through the RewardAdManager
 * singleton, and load requests one ad and reports the result through RewardLoadCallback.
 */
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
        // On success the ads are recorded in AdCache, the NativeAd2 items are delivered, and then
        // onAdFinished(null) follows. On error only onAdFinished is called, with the error.
        loadAds(1, new LoadListener() {
            @Override
            public final void onLoaded(List<AdBase> List) {
                AdCache.getInstance().record(placementId, List);
                rewardAdLoadCallback.onAdReceived(RewardAdManager.filterRewardAds(List));
                rewardAdLoadCallback.onAdFinished(null);
            }

            @Override
            public final void onError(AdError adError) {
                rewardAdLoadCallback.onAdFinished(adError);
            }
        });
    }

    public interface RewardLoadCallback {
        void onAdReceived(List<NativeAd2> list);

        /** Called last, with null after the ads were received. */
        void onAdFinished(AdError adError);
    }
}
