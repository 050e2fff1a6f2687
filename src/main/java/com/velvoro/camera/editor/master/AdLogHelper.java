package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Map;

public final class AdLogHelper {

    /** Posts a task to the event handler that logs the event {@code count} times. */
    public static void postRepeatedEvent(final String name, final Map<String, String> params, final int count) {
        // Runs on the event handler, so the caller returns before anything is logged. A count of
        // zero or less logs nothing.
        AppGlobals2.getInstance().handler.post(new Runnable() {
            @Override public final void run() {
                for (int i = 0; i < count; i++) {
                    // Checked on every pass, so nothing is logged while AdConfigLoader.instance is
                    // null.
                    if (AdConfigLoader.instance != null) {
                        Analytics3.trackAdEvent(name, params);
                    }
                }
            }
        });
    }

    /** Basic ad params keyed by "placement_name", "vendor", and id0/id1/id2. */
    public static Map<String, String> buildAdParams(AdConfig3 ad) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", ad.placement);
        params.put("vendor", ad.vendor.name);
        putAdIds(params, ad.placementIds);
        return params;
    }

    /** Stores the ad count of the group and logs when it differs from the stored one. */
    public static void updateAdsCount(AdGroup group, int count) {
        // Writes and logs only when the count changed, so repeated calls with the same count stay
        // silent.
        String key = "AdsCount_" + group.name;
        int cached = SharedPrefs.getInstance().getInt(key);
        if (cached != count) {
            AdLog2.debug("AcbAdPlacementController_AdsCount", "Count changed: " + cached + " to " + count);
            SharedPrefs.getInstance().putInt(key, count);
        }
    }

    /** Format a duration in seconds into a bucket like "2.0-4.0s", or "30.0s-" above the maximum. */
    private static String formatRange(double seconds, double maxSeconds, double step) {
        double lower = 0.0;
        StringBuilder sb;
        while (lower < maxSeconds) {
            if (lower <= seconds && seconds < lower + step) {
                sb = new StringBuilder();
                sb.append(lower);
                sb.append("-");
                sb.append(lower + step);
                sb.append("s");
                return sb.toString();
            }
            lower += step;
        }
        sb = new StringBuilder();
        sb.append(maxSeconds);
        sb.append("s-");
        return sb.toString();
    }

    public static String formatDurationBucket(long millis) {
        // Example: 4500 ms becomes 4.5 s and the bucket "4.0-6.0s".
        return formatRange((float) millis / 1000.0f, 30.0, 2.0);
    }

    public static String formatShortDurationBucket(long millis) {
        // Example: 700 ms becomes 0.7 s and the bucket "0.5-1.0s". 10 s or more gives "10.0s-".
        return formatRange((float) millis / 1000.0f, 10.0, 0.5);
    }

    /** Write up to three id slots (id0, id1, id2) into the params map. */
    public static void putAdIds(Map<String, String> params, String[] ids) {
        String key;
        String value;
        // A null or empty array still yields id0, set to "defaultId".
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (i == 0) {
                    key = "id0";
                    value = ids[0];
                } else if (i == 1) {
                    params.put("id1", ids[1]);
                    continue;
                } else {
                    // Indexes past 2 also land here and rewrite id2 with ids[2], so only the first
                    // three ids are kept.
                    key = "id2";
                    value = ids[2];
                }
                params.put(key, value);
            }
        } else {
            params.put("id0", "defaultId");
        }
    }

    public static String formatLongDurationBucket(long millis) {
        return formatRange((float) millis / 1000.0f, 60.0, 2.0);
    }
}
