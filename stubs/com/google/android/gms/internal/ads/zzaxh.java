// Stand-in for an ad response holder that a feature-set listener receives inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzaxh {
}
