/*
 * Callback contract for native mediation adapter events; beyond load and interaction callbacks it
 * reports impressions and metadata changes on custom template ads, either whole or for one key.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

public interface NativeAdListener {
   void onAdLeftApplication(MediationNativeAdapter adapter);

   void onAdFailedToLoad(MediationNativeAdapter adapter, int errorCode);

   void onAdOpened(MediationNativeAdapter adapter);

   /**
    * Deprecated overload taking Google's NativeAdMapper; the one below takes this package's
    * NativeAdMapper, so the mapper's static type picks which is called.
    */
   @Deprecated
   void onAdLoaded(MediationNativeAdapter adapter, com.google.android.gms.ads.mediation.NativeAdMapper mapper);

   void onAdLoaded(MediationNativeAdapter adapter, NativeAdMapper mapper);

   void onAdMetadataChanged(MediationNativeAdapter adapter, NativeCustomTemplateAd ad);

   void onAdMetadataChangedForKey(MediationNativeAdapter adapter, NativeCustomTemplateAd ad, String key);

   void onAdClicked(MediationNativeAdapter adapter);

   void onAdImpression(MediationNativeAdapter adapter);

   void onAdClosed(MediationNativeAdapter adapter);
}
