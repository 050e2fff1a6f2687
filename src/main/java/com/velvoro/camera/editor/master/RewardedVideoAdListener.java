/*
 * Receives rewarded video events: load success or failure code, open, start, completion, reward
 * granted, leaving the app, and close.
 */
package com.velvoro.camera.editor.master;

public interface RewardedVideoAdListener {
   void onRewardedVideoAdLoaded();

   void onRewardedVideoAdFailedToLoad(int errorCode);

   void onRewarded(RewardItem reward);

   void onRewardedVideoAdOpened();

   void onRewardedVideoStarted();

   void onRewardedVideoAdClosed();

   void onRewardedVideoAdLeftApplication();

   void onRewardedVideoCompleted();
}
