// Stand-in for the ad request tick/label tracker of the AdMob SDK (play-services-ads-lite, not served).
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class zzaba {
    private final Map<String, String> labels = new LinkedHashMap<>();

    /** Records a label for the request being tracked. */
    public final synchronized void zzg(String key, String value) {
        labels.put(key, value);
    }
}
