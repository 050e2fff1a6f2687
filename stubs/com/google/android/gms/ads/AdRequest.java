// Stand-in for the Google mobile ads AdRequest (play-services-ads is not served): holds what the
// app puts into a request.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public fields expose the request's contents in this stub, whereas the real AdRequest keeps them
 * private.
 */
public class AdRequest {
    public final String requestTag;
    public final String contentUrl;
    public final List<String> testDevices;
    public final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(Builder b) {
        requestTag = b.requestTag;
        contentUrl = b.contentUrl;
        testDevices = new ArrayList<>(b.testDevices);
        networkExtras = new HashMap<>(b.networkExtras);
    }

    public static class Builder {
        String requestTag;
        String contentUrl;
        final List<String> testDevices = new ArrayList<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setRequestTag(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public Builder addTestDevice(String device) {
            testDevices.add(device);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
