// Stand-in for the SDK version info handed to ad web views and bridges inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbbi {
}
