// Stand-in for the ad response wrapper of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzaxf {
    /** True once the response has been dropped; deferred work for it is not run. */
    public boolean zzehi;
    /** The loaded ad the response carries. */
    public Object zzehp;
}
