// Stand-in for an ad web view result that a result callback receives inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbif {
}
