/*
 * Deprecated content-ad asset holder extending Google's NativeAdMapper; unlike the app-install
 * variant it carries an advertiser and no rating, store or price.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

@Deprecated
public class NativeContentAdContent extends com.google.android.gms.ads.mediation.NativeAdMapper {
   public NativeAd.Image logo;
   public String headline;
   public String callToAction;
   public String body;
   public String advertiser;
   public List<NativeAd.Image> images;
}
