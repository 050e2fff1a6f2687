/*
 * Is a DfpInterstitialAdapter that keeps its parent's load behaviour and its static availability
 * check. It routes SDK start-up and readiness through DfpSdkInitializer instead. Start-up is given
 * AppGlobals2's handler rather than its mainHandler, and configure sets this adapter's own limits.
 */
package net.vallara.ads.adadapter.AdxInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.DfpSdkInitializer;

import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;

public class AdxInterstitialAdapter extends DfpInterstitialAdapter {
    public AdxInterstitialAdapter(Context paramContext, AdConfig3 paramAdConfig) { super(paramContext, paramAdConfig); }

    public static boolean initSDK(Context paramContext) { return DfpInterstitialAdapter.initSDK(paramContext); }
    /**
     * r is handed to DfpSdkInitializer rather than run here. isSdkSupported then reports that
     * initializer's state.
     */
    public static void initializeSDK(Application application, Runnable r) { DfpSdkInitializer.initSdk(application, r, AppGlobals2.getInstance().handler); }
    @Override
    public final boolean isSdkSupported() { return DfpSdkInitializer.isInitialized(); }
    @Override
    public final void configure() { this.vendorConfig.setLimits(3600, 100, 5); }
}
