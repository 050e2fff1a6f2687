// Stand-in for the Google Ad Manager PublisherAdRequest (play-services-ads is not served): holds
// what the app puts into a request.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike the SDK, where PublisherAdRequest stands apart from AdRequest, this stub extends
 * AdRequest and reuses its builder.
 */
public final class PublisherAdRequest extends AdRequest {
    private PublisherAdRequest(AdRequest.Builder b) {
        super(b);
    }

    public static final class Builder extends AdRequest.Builder {
        @Override
        public Builder setRequestTag(String tag) {
            super.setRequestTag(tag);
            return this;
        }

        @Override
        public Builder setContentUrl(String url) {
            super.setContentUrl(url);
            return this;
        }

        @Override
        public Builder addTestDevice(String device) {
            super.addTestDevice(device);
            return this;
        }

        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            super.addNetworkExtrasBundle(adapter, extras);
            return this;
        }

        @Override
        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
