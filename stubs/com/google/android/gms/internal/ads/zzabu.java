// Stand-in for a unified native ad of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

public class zzabu {
    private final String responseId;

    public zzabu(String responseId) {
        this.responseId = responseId;
    }

    /** The id of the ad response this ad came from. */
    public String zzsc() {
        return responseId;
    }
}
