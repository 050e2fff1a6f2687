/*
 * Callback contract for banner mediation adapter events; each method receives the
 * MediationBannerAdapter that raised the event, so one listener can serve several adapters.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdListener {
   void onAdLoaded(MediationBannerAdapter adapter);

   void onAdOpened(MediationBannerAdapter adapter);

   /**
    * An app event carries a name and a data string along with the adapter.
    */
   void onAppEvent(MediationBannerAdapter adapter, String name, String data);

   void onAdClosed(MediationBannerAdapter adapter);

   void onAdClicked(MediationBannerAdapter adapter);

   void onAdLeftApplication(MediationBannerAdapter adapter);

   void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);
}
