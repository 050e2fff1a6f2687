// Stand-in for a protobuf writer of the bundled protobuf runtime inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbur {
}
