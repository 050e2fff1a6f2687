package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzawd;

/**
 * A listener for receiving notifications of events in a rewarded video's lifetime.
 */
public interface RewardedVideoAdListener2 {
    /**
     * Called when a rewarded video ad leaves the application.
     */
    void onRewardedVideoAdLeftApplication();

    /**
     * Called when a rewarded video ad has been closed.
     */
    void onRewardedVideoAdClosed();

    /**
     * Called when a rewarded video ad is opened.
     */
    void onRewardedVideoAdOpened();

    /**
     * Called when the video has completed playing to the end.
     */
    void onRewardedVideoCompleted();

    /**
     * Called when a rewarded video ad has started playing.
     */
    void onRewardedVideoStarted();

    /**
     * Called with the reward item of a rewarded video ad.
     */
    void onRewardedVideoAdRewarded(zzawd rewardItem);

    /**
     * Called when a rewarded video ad has been loaded.
     */
    void onRewardedVideoAdLoaded();
}
