// Stand-in for the ad request parameters handed to an ad web view client inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzum {
}
