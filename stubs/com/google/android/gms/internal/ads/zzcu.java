// Stand-in for the click-signal helper handed to an ad web view inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzcu {
}
