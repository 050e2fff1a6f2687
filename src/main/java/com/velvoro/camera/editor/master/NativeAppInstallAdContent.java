package com.velvoro.camera.editor.master;

import java.util.List;

@Deprecated
public class NativeAppInstallAdContent extends LegacyNativeAdMapper {
   public NativeAdElements.Image logo;
   /**
    * Primitive double, so an unset rating reads 0.0, unlike the nullable Double in NativeAdMapper.
    */
   public double starRating;
   public String headline;
   public String callToAction;
   public String body;
   public String store;
   public String price;
   public List<NativeAdElements.Image> images;
}
