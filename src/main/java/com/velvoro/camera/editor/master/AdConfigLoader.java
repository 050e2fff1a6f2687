package com.velvoro.camera.editor.master;

/**
 * Global ad settings: consent for personalized ads, the content rating, and whether a placement may
 * request ads now (remote switch "acbads/disabled" and per-kind "acbads/disabledPlacements/NAME").
 */
public final class AdConfigLoader {
    public static volatile AdConfigLoader instance;

    /** The highest content rating asked of the networks; "unknow" when the config sets none. */
    public String maxAdContentRating;

    private AdConfigLoader() {
        maxAdContentRating = RemoteConfig2.getString("unknow", "acbads", "maxAdContentRating");
    }

    public static synchronized AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        return instance;
    }

    /** Whether the user consented to personalized ads. */
    public boolean isPersonalizedAdsAllowed() {
        return GdprManager.getConsentState() == GdprManager.ConsentState.ACCEPTED;
    }

    /** Whether the placement may request count ads of the given kind now. */
    public boolean isAllowed(PlacementConstants.Placement kind, int count, String placement) {
        if (count <= 0 || RemoteConfig2.getBoolean(false, "acbads", "disabled")) {
            return false;
        }
        return !RemoteConfig2.getBoolean(false, "acbads", "disabledPlacements", placement);
    }
}
