package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.Map;

/**
 * The e-commerce ad tiles of the hair dye, lipstick and eyelash palettes, from remote config
 * Application.EcommerceAds.{HairDye,Lipstick,Eyelash} = {Id, Name, Thumbnail, Link}. A palette
 * without a configured thumbnail shows no ad tile.
 */
public final class AdConfig2 {
    private static final AdConfig2 INSTANCE = new AdConfig2();

    public String hairDyeAdId;
    public String hairDyeAdName;
    public String lipstickAdId;
    public String lipstickAdName;
    /** The eyelash tile's name. */
    public String adName;

    private AdConfig2() {
    }

    public static AdConfig2 getInstance() {
        INSTANCE.hairDyeAdId = value("HairDye", "Id");
        INSTANCE.hairDyeAdName = value("HairDye", "Name");
        INSTANCE.lipstickAdId = value("Lipstick", "Id");
        INSTANCE.lipstickAdName = value("Lipstick", "Name");
        INSTANCE.adName = value("Eyelash", "Name");
        return INSTANCE;
    }

    public String getHairDyeThumbnail() {
        return value("HairDye", "Thumbnail");
    }

    /** The link of the hair dye tile showing thumbnail; null for another thumbnail. */
    public String getHairDyeLink(String thumbnail) {
        return linkFor("HairDye", thumbnail);
    }

    public String getLipstickThumbnail() {
        return value("Lipstick", "Thumbnail");
    }

    public String getLipstickLink(String thumbnail) {
        return linkFor("Lipstick", thumbnail);
    }

    /** A bare package name opens its store page; any other link is opened as it is. */
    public String resolveLink(String link) {
        if (!TextUtils.isEmpty(link) && !link.contains(":")) {
            return "market://details?id=" + link;
        }
        return link;
    }

    private static String linkFor(String tile, String thumbnail) {
        return TextUtils.equals(thumbnail, value(tile, "Thumbnail")) ? value(tile, "Link") : null;
    }

    private static String value(String tile, String key) {
        Map<String, ?> config = RemoteConfig2.getConfigMap("Application", "EcommerceAds", tile);
        Object value = config == null ? null : config.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
