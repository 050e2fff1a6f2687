package com.velvoro.camera.editor.master;

import java.util.List;

/**
 * Legacy content-ad fields; it has advertiser where the app-install form has store and price.
 */
@Deprecated
public class NativeContentAdContent extends LegacyNativeAdMapper {
   public NativeAdElements.Image logo;
   public String headline;
   public String callToAction;
   public String body;
   public String advertiser;
   public List<NativeAdElements.Image> images;
}
