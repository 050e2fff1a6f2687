/*
 * Deprecated app-install asset holder extending Google's NativeAdMapper with public fields for
 * logo, rating, text, store, price and images.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

@Deprecated
public class NativeAppInstallAdContent extends com.google.android.gms.ads.mediation.NativeAdMapper {
   public NativeAd.Image logo;
   /**
    * A primitive double, so it defaults to 0.0 and cannot express a missing rating.
    */
   public double starRating;
   public String headline;
   public String callToAction;
   public String body;
   public String store;
   public String price;
   public List<NativeAd.Image> images;
}
