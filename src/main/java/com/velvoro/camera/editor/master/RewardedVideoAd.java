/*
 * Rewarded video ad contract: load by ad unit id with a standard or publisher request, query
 * whether loaded, show, destroy with a Context, and register a listener.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

public interface RewardedVideoAd {
   boolean isLoaded();

   void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest request);

   void loadAd(String adUnitId, com.google.android.gms.ads.doubleclick.PublisherAdRequest request);

   void show();

   void destroy(Context context);

   void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
