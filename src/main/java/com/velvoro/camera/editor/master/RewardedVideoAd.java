package com.velvoro.camera.editor.master;

import android.content.Context;

public interface RewardedVideoAd {
   boolean isLoaded();

   /**
    * Both loadAd overloads take an ad unit id; they differ in the request parameter type.
    */
   void loadAd(String adUnitId, AdRequestParams request);

   void loadAd(String adUnitId, PublisherRequestParams request);

   void show();

   void destroy(Context context);

   void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
