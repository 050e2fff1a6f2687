/*
 * Loads rewarded video ads for one placement through the shared AdmobRewardManager singleton. The
 * adapter does not request ads itself: initializeSDK hands start-up to the manager, and
 * isSdkSupported reports the manager's ready flag. onLoad asks the manager to load under the fixed
 * rewardAdKey, with this adapter as the callback. release removes that callback from the same key.
 * initSDK is a static gate: it fails when the rewarded-video classes cannot be touched or the
 * device is below Gingerbread.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.velvoro.camera.editor.master.AdapterBase;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdmobRewardAd;
import com.velvoro.camera.editor.master.AdmobRewardManager;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.RewardedVideoAd;
import com.velvoro.camera.editor.master.RewardedVideoAdListener;
import com.velvoro.camera.editor.master.VendorAd;

public class AdmobRewardedVideoAdapter extends VendorAd implements AdapterBase.LoadCallback {
    public AdmobRewardedVideoAdapter(Context paramContext, AdConfig3 paramAdConfig) { super(paramContext, paramAdConfig); }

    public static boolean initSDK(Context paramContext) {
        boolean available = false;
        // Touching the classes fails with an Error when the ads SDK is not bundled
        try {
            // Only the class lookups matter here. A missing class raises an Error rather than an
            // Exception, which is why Error is caught.
            RewardedVideoAd.class.getSimpleName();
            RewardedVideoAdListener.class.getSimpleName();
        } catch (Error err) {
            // available is never set to true, so this returns false.
            return available;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            AdLog2.warn("AdmobRewardAdapter", "create Ad, ADMOB, SDK_INT < GINGERBREAD, Return false!");
            return false;
        }
        return true;
    }
    public static void initializeSDK(Application application, Runnable r) {
        // When the SDK is unavailable, r still runs at once, so a caller waiting on it is not left
        // hanging. A null r is skipped.
        if (!initSDK(application)) {
            if (r != null)
                r.run();
            return;
        }
        // r is handed to the manager together with the main handler, instead of being run here.
        AdmobRewardManager.getInstance().init(application, AppGlobals2.getInstance().mainHandler, r);
    }
    @Override
    public boolean isSdkSupported() { return AdmobRewardManager.getInstance().ready; }
    @Override
    public final AdapterBase.Ad createAd(AdConfig3 adConfig) { return new AdmobRewardAd(adConfig); }
    @Override
    public final AdConfig3 getConfig() { return this.vendorConfig; }
    @Override
    public void configure() { this.vendorConfig.setLimits(1800, -1, -1); }
    @Override
    public final void onLoad() {
        // An empty placementIds array fails with code 15 before the manager is contacted.
        // Otherwise only the shared key and this callback are passed on, not the id.
        if (this.vendorConfig.placementIds.length <= 0) {
            AdLog2.error("Admob reward Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError.create(15));
        } else {
            AdmobRewardManager.getInstance().loadAd2(AdmobRewardManager.rewardAdKey, this);
        }
    }
    @Override
    public final void release() {
        // The base release runs before the callback is removed from the manager.
        super.release();
        AdLog2.info("AdmobRewardAdapter", "Admob reward adapter cancelled");
        // Detaches this adapter from the shared rewardAdKey it registered under in onLoad.
        AdmobRewardManager.getInstance().removeCallback(AdmobRewardManager.rewardAdKey,this);
    }
}
