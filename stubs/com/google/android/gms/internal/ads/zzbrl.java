// Stand-in for the invalid-protocol-buffer exception of the bundled protobuf runtime inside the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzbrl extends java.io.IOException {
    public zzbrl(String message) {
        super(message);
    }
}
