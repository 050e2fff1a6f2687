// Stand-in for the ad request info parcel (request out) of the AdMob SDK (play-services-ads-lite, not served).
// AdLoader's stand-in sends no request, so nothing reads its fields and none is kept.
package com.google.android.gms.internal.ads;

public class zzasj {
    /** Takes the fields of the SDK's constructor, in its order. */
    public zzasj(Object... fields) {
    }
}
