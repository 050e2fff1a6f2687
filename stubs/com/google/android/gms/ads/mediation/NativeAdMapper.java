// Stand-in for the Google mobile ads legacy mediation NativeAdMapper: a base type only.
package com.google.android.gms.ads.mediation;

public class NativeAdMapper {
}
