/*
 * Turns a vendor-plus-type string into an adapter class by splitting off a known upper-case type
 * suffix, mapping that type to an adapter name, and loading the built class name by reflection.
 * Successful names are cached by trimmed input, so later calls skip the split. Any Error or
 * Exception while resolving or loading is logged to the crash reporter and yields null. isBidType
 * reuses the same split to tell bidding types apart.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AdapterClassResolver {
    /**
     * Trimmed vendor/type input to full class name. Only non-empty names are stored, so unresolved
     * inputs are split again on every call.
     */
    private static final Map<String, String> classCache = new HashMap<>();
    /**
     * Type suffix to the adapter name part of the class. Every type that splitVendorType can
     * return has an entry here.
     */
    private static final Map<String, String> adapterNameByType = new HashMap<>();

    static {
        adapterNameByType.put("NATIVE", "NativeAdapter");
        adapterNameByType.put("BIDNATIVE", "bidNativeAdapter");
        adapterNameByType.put("INTERSTITIAL", "InterstitialAdapter");
        adapterNameByType.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        adapterNameByType.put("EXPRESS", "ExpressAdapter");
        adapterNameByType.put("NATIVEBANNER", "nativeBannerAdapter");
        adapterNameByType.put("BANNER", "BannerAdapter");
        adapterNameByType.put("BIDBANNER", "bidBannerAdapter");
        adapterNameByType.put("REWARDEDVIDEO", "RewardedVideoAdapter");
        adapterNameByType.put("BIDREWARDEDVIDEO", "bidRewardedVideoAdapter");
        adapterNameByType.put("BIDNATIVEBANNER", "bidNativeBannerAdapter");
    }

    /** Resolve an adapter class for the given vendor/type string; null if not found. */
    public static Class<?> loadAdapterClass(String vendorType) {
        String className = null;

        if (AdLog2.isEnabled()) {
            StringBuilder sb = new StringBuilder("AcbAdapterClassLoader classForVendorType begin  ");
            sb.append(vendorType);
            AdLog2.debug(sb.toString());
        }
        // Null or empty input returns before any work. Whitespace-only input passes this check,
        // trims to an empty string, splits to an empty pair and ends with null.
        if (TextUtils.isEmpty(vendorType)) {
            return null;
        }

        try {
            String input = vendorType.trim();
            className = classCache.get(input);
            if (TextUtils.isEmpty(className)) {
                Pair<String, String> parts = splitVendorType(input);
                className = "";
                // The split yields either two non-empty parts or an empty pair, so this skips only
                // unknown suffixes or inputs that are nothing but a suffix.
                if (!TextUtils.isEmpty((CharSequence) parts.first) && !TextUtils.isEmpty((CharSequence) parts.second)) {
                    String adapterSuffix = adapterNameByType.get(parts.second);
                    // Keeps the first character as given and lower-cases the rest. For example,
                    // FOONATIVE splits to FOO and NATIVE, giving Foo plus NativeAdapter, so the
                    // class is net.vallara.ads.adadapter.FooNativeAdapter.FooNativeAdapter.
                    String vendor = parts.first.substring(0, 1)
                            + parts.first.substring(1, parts.first.length())
                            .toLowerCase(Locale.ENGLISH);
                    adapterSuffix = vendor + adapterSuffix;
                    if (!TextUtils.isEmpty(adapterSuffix)) {
                        className = "net.vallara.ads.adadapter." + adapterSuffix + "." + adapterSuffix;
                        classCache.put(input, className);
                    }
                }
            }

            Class<?> clazz = null;
            if (!TextUtils.isEmpty(className)) {
                // Class.forName also initializes the class. A missing class throws
                // ClassNotFoundException, which is caught below and returns null.
                clazz = Class.forName(className);
            }
            return clazz;
        } catch (Error | Exception t) {
            try {
                CrashReporter.getInstance().logException(t);
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    /** Split "<vendor><TYPE>" into an (vendor, type) pair based on its known suffix. */

    public static Pair<String, String> splitVendorType(String vendorType) {
        // Longer suffixes are tested before the shorter ones they end with. XBIDNATIVEBANNER also
        // ends with NATIVEBANNER and BANNER, so testing those first would split it wrongly.
        if (vendorType.endsWith("BIDNATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 15), "BIDNATIVEBANNER");
        } else if (vendorType.endsWith("NATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "NATIVEBANNER");
        } else if (vendorType.endsWith("BIDNATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 9), "BIDNATIVE");
        } else if (vendorType.endsWith("BIDINTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 15), "BIDINTERSTITIAL");
        } else if (vendorType.endsWith("BIDREWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 16), "BIDREWARDEDVIDEO");
        } else if (vendorType.endsWith("BIDBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 9), "BIDBANNER");
        } else if (vendorType.endsWith("NATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "NATIVE");
        } else if (vendorType.endsWith("BANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "BANNER");
        } else if (vendorType.endsWith("INTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "INTERSTITIAL");
        } else if (vendorType.endsWith("REWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 13), "REWARDEDVIDEO");
        }
        // Input without a known suffix gives an empty vendor and type, which loadAdapterClass and
        // isBidType treat as no match.
        Pair<String, String> unknown = new Pair<>("", "");
        return unknown;
    }


    /** Returns true when the given vendor/type string is a bidding (bid*) adapter type. */

    public static boolean isBidType(String vendorType) {
        // The argument must be non-null, because trim on null throws NullPointerException.
        String input = vendorType.trim();
        Pair<String, String> parts = splitVendorType(input);
        return "BIDINTERSTITIAL".equals(parts.second)
                || "BIDNATIVE".equals(parts.second)
                || "BIDBANNER".equals(parts.second)
                || "BIDREWARDEDVIDEO".equals(parts.second)
                || "BIDNATIVEBANNER".equals(parts.second);
    }
}
