// Stand-in for the ad size/shape descriptor an ad web view is made for inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbht {
}
