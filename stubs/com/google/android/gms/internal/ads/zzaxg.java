// Stand-in for the ad response wrapper (with its request) of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzaxg {
    /** The request the response answers. */
    public zzasi zzeag;
}
