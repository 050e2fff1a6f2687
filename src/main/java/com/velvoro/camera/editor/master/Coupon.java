/*
 * Holds one coupon read from remote config, with every text field replaced by an empty string when
 * missing, so readers never get null from these fields.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

public final class Coupon {
  public String url;
  public String couponName;
  public String description;
  public String promoCode;
  public String imageUrl;
  String name;

  /**
   * The arguments arrive in a different order from the fields: link is stored in url, and name is
   * the key LuckyGameManager files the coupon under.
   */
  public Coupon(String name, String couponName, String description, String promoCode, String imageUrl, String link) {
    this.couponName = emptyIfNull(couponName);
    this.description = emptyIfNull(description);
    this.promoCode = emptyIfNull(promoCode);
    this.imageUrl = emptyIfNull(imageUrl);
    this.url = emptyIfNull(link);
    this.name = emptyIfNull(name);
  }

  private static String emptyIfNull(String value) {
    // TextUtils.isEmpty is true for both null and "", so both come out as "".
    return TextUtils.isEmpty(value) ? "" : value;
  }
}
