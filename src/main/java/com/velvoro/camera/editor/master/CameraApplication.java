package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: fills AppContext (which the other holders read) before anything else runs,
 * installs the config read from the bundled document, and sets up the image loaders.
 */
public class CameraApplication extends Application {
    public static final String CONFIG_CHANGED = "hs.commons.config.CONFIG_CHANGED";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig2.setProvider(new AssetConfigProvider(this));
        RemoteConfig2.addListener(new Callback() {
            @Override
            public void onConfigChanged() {
                EventBus.post(CONFIG_CHANGED);
            }
        });
        // Universal-image-loader needs its configuration; Glide needs no set-up.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Decides whether the user falls under GDPR and loads the stored consent.
        GdprManager.init2();
        // Ads: the A/B bridge, the ad SDK stand-ins, then the placements (which start loading).
        AutopilotBridge.initialize(this, "autopilot_config.json");
        // Session start/end broadcasts reach the Autopilot provider, which runs sessions manually.
        SessionEventRelay.registerSessionReceiver(this);
        SessionEventRelay.enableManualSession();
        // One Google ads SDK serves AdMob and DFP: starting it for the rewarded videos starts it for DFP too.
        net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter.initializeSDK(this, null);
        AdPlacementConfig.registerAdPlacements();
    }
}
