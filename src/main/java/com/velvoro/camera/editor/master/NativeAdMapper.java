/*
 * Mutable holder of a native ad's text and image assets, rating, views, video controller and
 * extras; every field is public and set directly.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.VideoController;

import android.os.Bundle;
import android.view.View;

import java.util.List;

@Internal
public class NativeAdMapper {
   public String advertiser;
   public String headline;
   public List<NativeAd.Image> images;
   public String body;
   public NativeAd.Image logo;
   public String callToAction;
   /**
    * A boxed Double, so null can mean no rating, unlike the primitive double in
    * NativeAppInstallAdContent.
    */
   public Double starRating;
   public String store;
   public String price;
   public boolean overrideImpressionRecording;
   public boolean overrideClickHandling;
   public View adView;
   public Bundle extras;
   public View mediaView;
   public boolean hasVideoContent;
   public VideoController videoController;
   public Object nativeAdObject;

   /**
    * Does nothing unless a subclass overrides it.
    */
   public void trackView(View v){}

   public NativeAdMapper() {
      // extras starts as an empty Bundle, so readers need not null-check it unless it is later
      // replaced.
      this.extras = new Bundle();
   }
}
