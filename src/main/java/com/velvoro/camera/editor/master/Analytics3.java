/*
 * Turns internal ad lifecycle events into triples of event name, parameter key and value that
 * follow Firebase Analytics conventions, checks them against Firebase naming and length limits,
 * and writes them to the debug log. trackAdEvent picks the event name and key for each event. It
 * builds the value with buildParamString, which joins selected attributes with "$&", or, for
 * strategy_start, from only the placement and strategy type. logFirebaseEvent runs validateEvent,
 * whose two regex patterns are compiled on first use and kept in static fields. A remote-config
 * level then decides which valid events are logged.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Analytics3 {
    /**
     * Event names that isCustomEvent treats as reserved; an event name exactly equal to any of
     * them fails validateEvent.
     */
    private static final String[] reservedEventNames = new String[]{"ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "adunit_exposure", "app_clear_data", "app_uninstall", "app_update", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update", "screen_view", "session_start", "user_engagement"};
    private static Pattern invalidCharPattern;
    private static Pattern leadingCharPattern;

    /**
     * @param eventName        埋点事件名
     * @param sortedAttributes event attributes
     */
    public static void trackAdEvent(String eventName, Map<String, String> sortedAttributes) {
        String firebaseEventName;
        String firebaseParams;
        String firebaseValue;
        // Several internal events share one grouped event name and differ only in the key. For
        // example, ad_load and ad_preload both become AcbAds_AppLoadAd, with keys load and
        // preload. Event names not listed here fall to the default branch and are dropped without
        // logging.
        switch (eventName) {
            case "ad_load":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "load";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_load_cancel":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "cancel";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_load_success":
                firebaseEventName = "AcbAds_AppLoadAdFinished";
                firebaseParams = "load_success";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_load_failed":
                firebaseEventName = "AcbAds_AppLoadAdFinished";
                firebaseParams = "failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_preload":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "preload";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_fetch":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "fetch";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_fetch_success":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "fetch_success";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_fetch_failed":
                firebaseEventName = "AcbAds_AppLoadAd";
                firebaseParams = "fetch_failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_show_success":
                firebaseEventName = "AcbAds_Info_Impression";
                firebaseParams = "show";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_show_failed":
                firebaseEventName = "AcbAds_AppShowAd";
                firebaseParams = "show_failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_show_impression":
                firebaseEventName = "AcbAds_Info_Impression";
                firebaseParams = "thirdparty";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_click":
                firebaseEventName = "AcbAds_AppShowAd";
                firebaseParams = "click";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_close":
                firebaseEventName = "AcbAds_AppShowAd";
                firebaseParams = "close";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_reward":
                firebaseEventName = "AcbAds_AppShowAd";
                firebaseParams = "reward";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "strategy_start": {
                firebaseEventName = "AcbAds_StrategyRequest";
                firebaseParams = "strategy_start";
                // only placement and strategy type, joined by "$&"
                List<String> keys = Arrays.asList("placement_name", "strategy_type");
                StringBuilder builder = new StringBuilder();
                for (String key : keys) {
                    if (builder.length() != 0) {
                        // The separator is added only when something is already in the builder and
                        // the current key is present. For example, {placement_name: "home",
                        // strategy_type: "x"} gives "home$&x", and without placement_name it gives
                        // just "x". This value is not cut to 100 characters the way
                        // buildParamString cuts its result, so a longer one fails validateEvent.
                        builder.append(!sortedAttributes.containsKey(key) ? "" : "$&");
                    }
                    builder.append(!sortedAttributes.containsKey(key) ? "" : sortedAttributes.get(key));
                }
                firebaseValue = builder.toString();
                break;
            }
            case "strategy_success":
                firebaseEventName = "AcbAds_StrategyRequest";
                firebaseParams = "strategy_success";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "strategy_failed":
                firebaseEventName = "AcbAds_StrategyRequest";
                firebaseParams = "strategy_failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "strategy_cancel":
                firebaseEventName = "AcbAds_StrategyRequest";
                firebaseParams = "strategy_cancel";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "ad_discard":
                firebaseEventName = "AcbAds_StrategyRequest";
                firebaseParams = "discard_ad";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "adapter_request":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "request";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "adapter_failed":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "adapter_cancel":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "cancel";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "adapter_success":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "request_success";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "bid":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "bid";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "bid_success":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "bid_success";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            case "bid_failed":
                firebaseEventName = "AcbAds_AdapterRequest";
                firebaseParams = "bid_failed";
                firebaseValue = buildParamString(sortedAttributes);
                break;
            default:
                return;
        }
        logFirebaseEvent(firebaseEventName, firebaseParams, firebaseValue);
    }

    /**
     * Appends the attributes in a fixed order: placement, vendor type, ids, reason, reason
     * description, elapsed time and ui tag. Every part after the placement gets a "$&" prefix and
     * is skipped when empty. If the placement is empty, the result therefore starts with "$&".
     */
    private static String buildParamString(Map<String, String> sortedAttributes) {
        StringBuilder builder = new StringBuilder();
        String placement = sortedAttributes.get("placement_name");
        String vendor = sortedAttributes.get("vendor");
        String ids = buildIdString(sortedAttributes);
        String reason = sortedAttributes.get("reason");
        String reasonDescription = sortedAttributes.get("reason_description");
        String elapse_time = sortedAttributes.get("elapsed_time");
        String ui_tag = sortedAttributes.get("ui_tag");
        if (!TextUtils.isEmpty(placement)) {
            // Placements longer than 30 characters keep only their first 30.
            builder.append(placement.length() >= 30 ? placement.substring(0, 30) : placement);
        }
        // The vendor is lowercased with Locale.ENGLISH before lookup, so the match ignores case
        // and does not depend on the device locale.
        Map adVendor = RemoteConfig2.getVendorTypeMap();
        if (!(TextUtils.isEmpty(vendor) || adVendor == null)) {
            if (adVendor.containsKey(vendor.toLowerCase(Locale.ENGLISH))) {
                builder.append("$&" + adVendor.get(vendor.toLowerCase(Locale.ENGLISH)));
            } else {
                // An unknown vendor is reported as a separate test event and then written as the
                // map's "other" entry. If the map has no "other" entry, the text "null" is
                // appended.
                logFirebaseEvent("AcbAds_FirebaseTest", "vendorType", vendor.toLowerCase(Locale.ENGLISH));
                builder.append("$&" + adVendor.get("other"));
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            // Only the last 10 characters of the id string are kept. For example, "abcdef_123456"
            // (13 characters) becomes "def_123456".
            builder.append("$&" + ids.substring(Math.max(0, ids.length() - 10), ids.length()));
        }
        if (!TextUtils.isEmpty(reason)) {
            builder.append("$&" + reason);
        }
        if (!TextUtils.isEmpty(reasonDescription)) {
            builder.append("$&" + reasonDescription);
        }
        if (!TextUtils.isEmpty(elapse_time)) {
            builder.append("$&" + elapse_time);
        }
        if (!TextUtils.isEmpty(ui_tag)) {
            // A ui tag equal to the placement, ignoring case, is written as 0 instead of being
            // repeated.
            builder.append(placement.equalsIgnoreCase(ui_tag) ? "$&0" : "$&" + ui_tag);
        }
        String valueString = builder.toString();
        // The result is cut to 100 characters, the same value limit that validateEvent enforces.
        return valueString.length() > 100 ? valueString.substring(0, 100) : valueString;
    }

    @SuppressLint({"MissingPermission"})
    public static void logFirebaseEvent(String eventName, String keyName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(keyName, value);
        if (AdEnvironment.getContext() != null && validateEvent(eventName, keyName, value)) {
            String log2firebase = RemoteConfig2.getString("info", new String[]{"app", "firebaseAnalyticsLevel"});
            // At the none and debug levels, every valid event is logged. At any other level, only
            // events whose name starts with AcbAds_Info_ are logged, such as those produced for
            // ad_show_success and ad_show_impression.
            switch (log2firebase) {
                case "none":
                case "debug":
                    AdLog2.debug("flurryModify_firebase", "eventName ====>" + eventName + "; keyName====>" + keyName + "; value====>" + value);
                    break;
                default:
                    if (eventName.startsWith("AcbAds_Info_")) {
                        AdLog2.debug("flurryModify_firebase", "eventName ====>" + eventName + "; keyName====>" + keyName + "; value====>" + value);
                    }
                    break;
            }
        } else if (AdEnvironment.getContext() != null) {
            // When validation fails, the joined event name, key and value, cut to 100 characters,
            // go into the bundle under error_event in place of the event.
            String truncatedValue = (eventName + keyName + value).length() > 100 ? (eventName + keyName + value).substring(0, 100) : (eventName + keyName + value);
            bundle.putString("error_event", truncatedValue);
            AdLog2.debug("flurryModify_firebase", "this data is exceed firebase limit");
        }

    }

    /**
     * Uses an exact, case-sensitive comparison against every reserved name; returns true when none
     * matches.
     */
    private static boolean isCustomEvent(String eventName) {
        for (int i = 0; i < reservedEventNames.length; i++) {
            if (eventName.equals(reservedEventNames[i])) {
                return false;
            }
        }
        return true;
    }

    private static String buildIdString(Map<String, String> mStr) {
        // Joins id0, id1 and id2 with "_", skipping empty ones, but an underscore is added before
        // id1 and id2 even when nothing precedes them. For example, id0 "a" and id2 "c" give
        // "a_c", while a missing id0 with id1 "b" gives "_b".
        return new StringBuffer().append(TextUtils.isEmpty(mStr.get("id0")) ? "" : mStr.get("id0")).append(TextUtils.isEmpty(mStr.get("id1")) ? "" : "_").append(TextUtils.isEmpty(mStr.get("id1")) ? "" : mStr.get("id1")).append(TextUtils.isEmpty(mStr.get("id2")) ? "" : "_").append(TextUtils.isEmpty(mStr.get("id2")) ? "" : mStr.get("id2")).toString();
    }

    /**
     * A triple passes only if all of these hold: the event name and key are at most 40 characters,
     * the value is at most 100, the event name avoids the three blocked prefixes and the reserved
     * names, the key starts with a letter, and both the name and the key use only letters, digits
     * and underscores.
     */
    private static boolean validateEvent(String eventName, String keyName, String value) {
        try {
            if (invalidCharPattern == null) {
                invalidCharPattern = Pattern.compile("[^0-9a-zA-Z_]");
            }
            if (leadingCharPattern == null) {
                leadingCharPattern = Pattern.compile("^[^a-zA-Z]");
            }
            Matcher matcher = invalidCharPattern.matcher(eventName);
            Matcher matcher2 = invalidCharPattern.matcher(keyName);
            // The leading-character pattern matches only when the key has a first character that
            // is not a letter. An empty key matches neither pattern, so it passes these two
            // checks.
            Matcher matcher3 = leadingCharPattern.matcher(keyName);
            // With logging enabled, each rule violation throws AssertionError. That error is
            // raised inside the try, so the Throwable catch below receives it, reports it and
            // returns false. The result therefore matches the quiet branch, with a crash report
            // added.
            if (AdLog2.isEnabled()) {
                if (eventName.length() > 40) {
                    throw new AssertionError("firebase event name is > 40 character");
                } else if (keyName.length() > 40) {
                    throw new AssertionError("firebase key name is > 40 character");
                } else if (value.length() > 100) {
                    throw new AssertionError("firebase value is > 100 character");
                } else if (eventName.startsWith("FixBaseX") || eventName.startsWith("GoGeLyz") || eventName.startsWith("GAI")) {
                    throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
                } else if (!isCustomEvent(eventName)) {
                    throw new AssertionError("firebase event name is user google event " + eventName);
                } else if (!matcher3.find()) {
                    // Reached only when the key starts with a letter; this checks that the name
                    // and key contain only allowed characters.
                    if (matcher.find() || matcher2.find()) {
                        throw new AssertionError("firebase event or key name is 0-9 or a-z or A-Z or _");
                    }
                } else {
                    throw new AssertionError("firebase key name is not english letter");
                }
            } else if (eventName.length() > 40) {
                return false;
            } else {
                if (keyName.length() > 40) {
                    return false;
                }
                if (value.length() > 100) {
                    return false;
                }
                if (eventName.startsWith("FixBaseX") || eventName.startsWith("GoGeLyz") || eventName.startsWith("GAI")) {
                    return false;
                }
                if (!isCustomEvent(eventName)) {
                    return false;
                }
                if (matcher3.find()) {
                    return false;
                }
                if (matcher.find() || matcher2.find()) {
                    return false;
                }
            }
        } catch (Throwable exception2) {
            // The report is wrapped in its own try so that a failure while reporting cannot
            // escape. A null name, key or value also ends up here, throwing inside the try and
            // returning false.
            try {
                CrashReporter.getInstance().logException(exception2);
            } catch (Throwable th) {
            }
            AdLog2.error("PatternSyntaxException : " + exception2);
            return false;
        }
        return true;
    }
}
