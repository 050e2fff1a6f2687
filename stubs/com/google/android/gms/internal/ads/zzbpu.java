// Stand-in for a protobuf byte string of the Tink library bundled inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbpu {
}
