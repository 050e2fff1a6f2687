/*
 * Is a DfpRewardedVideoAdapter that forwards its static availability check, its SDK start-up and
 * its readiness check unchanged to the parent. The only behaviour of its own is configure, which
 * sets the 1800, -1, -1 limits.
 */
package net.vallara.ads.adadapter.AdxRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig3;

import net.vallara.ads.adadapter.DfpRewardedVideoAdapter.DfpRewardedVideoAdapter;

public class AdxRewardedVideoAdapter extends DfpRewardedVideoAdapter {
    public AdxRewardedVideoAdapter(Context paramContext, AdConfig3 paramAdConfig) { super(paramContext, paramAdConfig); }
    public static boolean initSDK(Context paramContext) { return DfpRewardedVideoAdapter.initSDK(paramContext); }
    public static void initializeSDK(Application application, Runnable r) { DfpRewardedVideoAdapter.initializeSDK(application, r); }
    @Override
    public final boolean isSdkSupported() { return super.isSdkSupported(); }
    @Override
    public final void configure() { this.vendorConfig.setLimits(1800, -1, -1); }
}
