// Stand-in for the Amazon Publisher Services registration: remembers the app key and the test and
// log switches; registration succeeds without network.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static volatile String appKey;
    private static volatile boolean testing;
    private static volatile boolean logging;

    private AdRegistration() {
    }

    public static void initialize(String key, Context context) {
        appKey = key;
    }

    public static void applyDefaultSettings() {
        testing = false;
        logging = false;
    }

    public static void enableTesting() {
        testing = true;
    }

    public static void enableLogging() {
        logging = true;
    }
}
