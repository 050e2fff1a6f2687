// Stand-in for the ad parameters handed to a web view bridge inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzasm {
}
