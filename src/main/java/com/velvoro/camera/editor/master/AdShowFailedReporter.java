/*
 * Builds placement, vendor and id params for an ad config and posts a single ad_show_failed
 * analytics event through AdLogHelper.
 */
package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Map;

public final class AdShowFailedReporter {
    public static void reportAdShowFailed(AdConfig3 data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("placement_name", data.placement);
        params.put("vendor", data.vendor.name);
        // With null or empty ids, putAdIds writes id0 as defaultId.
        AdLogHelper.putAdIds(params, data.placementIds);
        AdLogHelper.postRepeatedEvent("ad_show_failed", params, 1);
    }
}
