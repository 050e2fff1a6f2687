package net.vallara.ads.adadapter.DfpRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig3;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

/**
 * Rewarded video of Google Ad Manager: the AdMob rewarded adapter, whose manager sends a publisher
 * request for every vendor other than ADMOBREWARDEDVIDEO.
 */
public class DfpRewardedVideoAdapter extends AdmobRewardedVideoAdapter {
    public DfpRewardedVideoAdapter(Context context, AdConfig3 config) {
        super(context, config);
    }

    public static boolean initSDK(Context context) {
        return AdmobRewardedVideoAdapter.initSDK(context);
    }

    public static void initializeSDK(Application application, Runnable r) {
        AdmobRewardedVideoAdapter.initializeSDK(application, r);
    }
}
