package com.velvoro.camera.editor.master;

import java.util.List;
import java.util.Map;

/**
 * The config of one vendor entry of a placement: which vendor, its unit ids, its cpm and the raw
 * map it was read from (keys "vendor", "ids", "cpm", "expire", "width", "height", "categories",
 * "contentUrl", "requestTag", "policy").
 */
public class AdConfig3 {

    /** The ad kind of the placement ("nativead", "rewardedvideoad", "interstitialad", "expressad"). */
    public static final class Type {
        public final String name;

        public Type(String name) {
            this.name = name;
        }
    }

    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public final Map<String, ?> config;
    public final String placement;
    public final Type type;
    public final AdVendor vendor;
    public final String[] placementIds;
    public float cpm;
    public AdGroup.GroupInfo group;
    public int seqInGroup = -1;
    public final PolicyConfig policy;
    public String contentUrl;
    public String requestTag;
    private boolean expireConfigured;
    int maxRequests = -1;
    int maxConcurrent = -1;

    protected AdConfig3(Map<String, ?> config, String placement, Type type) {
        this.config = config;
        this.placement = placement;
        this.type = type;
        String vendorName = AdConfigReader.getString(config, "", "vendor").toUpperCase(java.util.Locale.ENGLISH);
        expireConfigured = config.get("expire") instanceof Number;
        int expire = expireConfigured ? ((Number) config.get("expire")).intValue() : 3600;
        vendor = new AdVendor(vendorName, expire);
        Object ids = config.get("ids");
        if (ids instanceof List) {
            List<?> list = (List<?>) ids;
            placementIds = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                placementIds[i] = String.valueOf(list.get(i));
            }
        } else if (ids instanceof String) {
            placementIds = new String[]{(String) ids};
        } else {
            placementIds = new String[0];
        }
        Object c = config.get("cpm");
        cpm = c instanceof Number ? ((Number) c).floatValue() : 0f;
        contentUrl = AdConfigReader.getString(config, null, "contentUrl");
        requestTag = AdConfigReader.getString(config, null, "requestTag");
        Map<String, ?> policyMap = AdConfigReader.getMap(config, "policy");
        policy = new PolicyConfig(policyMap);
    }

    public static AdConfig3 createAdConfig(Map<String, ?> config, String placement, Type type) {
        if (config == null) {
            return null;
        }
        return new AdConfig3(config, placement, type);
    }

    public final Size getSize() {
        Object w = config.get("width");
        Object h = config.get("height");
        return new Size(w instanceof Number ? ((Number) w).intValue() : 320,
                h instanceof Number ? ((Number) h).intValue() : 50);
    }

    /**
     * Whether this native entry accepts the given category (1 app install, 2 content). An entry
     * with no "categories" list accepts all.
     */
    public final boolean supportsCategory(int category) {
        Object list = config.get("categories");
        if (!(list instanceof List)) {
            return true;
        }
        for (Object o : (List<?>) list) {
            if (o instanceof Number && ((Number) o).intValue() == category) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter's defaults: the expiry in seconds when the config gives none, and its request
     * limits (-1 = none).
     */
    public final void setLimits(int expireSeconds, int maxRequests, int maxConcurrent) {
        if (!expireConfigured) {
            vendor.expireSeconds = expireSeconds;
        }
        this.maxRequests = maxRequests;
        this.maxConcurrent = maxConcurrent;
    }

    @Override
    public String toString() {
        return placement + "/" + vendor.name;
    }
}
