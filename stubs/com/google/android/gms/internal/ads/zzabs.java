// Stand-in for a native app-install ad of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzabs {
    private final String responseId;

    public zzabs(String responseId) {
        this.responseId = responseId;
    }

    /** The id of the ad response this ad came from. */
    public String zzsc() {
        return responseId;
    }
}
