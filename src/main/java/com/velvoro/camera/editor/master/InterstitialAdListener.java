/*
 * Callback contract for interstitial mediation adapter events, the banner set minus app events;
 * every callback names the MediationInterstitialAdapter that raised it.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public interface InterstitialAdListener {
   void onAdLeftApplication(MediationInterstitialAdapter adapter);

   void onAdLoaded(MediationInterstitialAdapter adapter);

   void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

   void onAdOpened(MediationInterstitialAdapter adapter);

   void onAdClicked(MediationInterstitialAdapter adapter);

   void onAdClosed(MediationInterstitialAdapter adapter);
}
