// Stand-in for the Amazon Publisher Services helper that turns a bid into an Ad Manager request
// carrying its targeting.
package com.amazon.device.ads;

import android.os.Bundle;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    public PublisherAdRequest.Builder createPublisherAdRequestBuilder(DTBAdResponse response) {
        Bundle targeting = new Bundle();
        targeting.putString("amznslots", response.getSlotUUID());
        return new PublisherAdRequest.Builder().addNetworkExtrasBundle(DTBAdUtil.class, targeting);
    }
}
