package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.velvoro.camera.editor.master.ave;
import com.velvoro.camera.editor.master.avr;
import com.velvoro.camera.editor.master.avt;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.VendorAd;
import com.velvoro.camera.editor.master.DfpInterstitialAd;
import com.velvoro.camera.editor.master.DfpSdkManager;
import com.velvoro.camera.editor.master.AdErrorFactory;
import com.velvoro.camera.editor.master.InterstitialAdConfig;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

/**
 * Interstitial adapter. The vendor ad object is created, configured and requested only inside
 * runnables posted to the main handler, and every load outcome is reported through that handler
 * too.
 */
public class DfpInterstitialAdapter extends AcbInterstitialAdapter {
    private static final String TAG = "DfpInterstitialAdapter";
    private static boolean sdkInitialized = false;
    public List<VendorAd> ads;
    avt interstitialAd;
    String requestId;

    public DfpInterstitialAdapter(Context context, AdConfig3 configBase) {
        super(context, configBase);
        DfpSdkManager.attachAdapter(context, (InterstitialAdConfig) configBase, this);
    }

    @Override
    public final void onLoad() {
        // Only the first placement id is used for the request. A second id is read only in debug
        // mode.
        if (this.vendorConfig.placementIds.length <= 0) {
            AdLog2.logError(TAG, getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrorFactory.fromCode(15));
        } else if (hasAds()) {
            if (this.ads.size() > 0) {
                this.ads.get(0).load();
            } else {
                notifyLoadFailed(AdErrorFactory.fromCode(17));
            }
        } else if (AdLoadChecker.canLoadAd(this.context, this.vendorConfig.vendor)) {
            // interstitialAd is written only from runnables on the main handler, so creation,
            // hand-over and release of the object are serialised there.
            AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    DfpInterstitialAdapter.this.interstitialAd = new avt(DfpInterstitialAdapter.this.context);
                    DfpInterstitialAdapter.this.interstitialAd.a(DfpInterstitialAdapter.this.vendorConfig.placementIds[0]);
                    ave listener = new ave() {

                        @Override
                        public final void onAdFailedToLoad(final int i) {
                            super.onAdFailedToLoad(i);
                            PerformanceTraceManager.endTrace(DfpInterstitialAdapter.this.requestId);
                            AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    DfpInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.fromVendor(DfpInterstitialAdapter.this.vendorConfig.vendor.name, i));
                                }
                            });
                        }

                        @Override
                        public final void onAdLoaded() {
                            super.onAdLoaded();
                            PerformanceTraceManager.endTrace(DfpInterstitialAdapter.this.requestId);
                            AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    // interstitialAd is null here if onUnload's runnable ran
                                    // first. That case becomes a failure rather than a success
                                    // with nothing to show.
                                    if (DfpInterstitialAdapter.this.interstitialAd != null) {
                                        List arrayList = new ArrayList();
                                        arrayList.add(new DfpInterstitialAd(DfpInterstitialAdapter.this.vendorConfig, DfpInterstitialAdapter.this.interstitialAd));
                                        // The object now belongs to the wrapper built above. The
                                        // listener set before the request is swapped for null and
                                        // the field is cleared, so a later onUnload leaves it
                                        // alone.
                                        DfpInterstitialAdapter.this.interstitialAd.a((ave) null);
                                        DfpInterstitialAdapter.this.interstitialAd = null;
                                        DfpInterstitialAdapter.this.notifyLoadSucceeded(arrayList);
                                        return;
                                    }
                                    DfpInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.withMessage(0, "publisherInterstitialAd is null"));
                                }
                            });
                        }
                    };
                    DfpInterstitialAdapter.this.interstitialAd.a(listener);
                    avr.a requestBuilder = new avr.a();
                    // Request non-personalized ads when personalization is not allowed
                    if (!AdConfigLoader.Builder.getInstance().isPersonalizedAdsAllowed()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("npa", "1");
                        requestBuilder.a(AdMobAdapter.class, bundle);
                    }
                    if (!TextUtils.isEmpty(DfpInterstitialAdapter.this.vendorConfig.contentUrl)) {
                        requestBuilder.b(DfpInterstitialAdapter.this.vendorConfig.contentUrl);
                    }
                    // In debug mode a non-empty second placement id is passed together with the
                    // fixed string.
                    if (AdLog2.isDebugMode() && DfpInterstitialAdapter.this.vendorConfig.placementIds.length > 1) {
                        String str = DfpInterstitialAdapter.this.vendorConfig.placementIds[1];
                        if (!TextUtils.isEmpty(str)) {
                            requestBuilder.a("B3EEABB8EE11C2BE770B684D95219ECB").a(str);
                        }
                    }
                    // requestId is assigned before the request is sent, so both callbacks end this
                    // trace. Any Error or Exception from sending becomes a code 9 failure instead
                    // of escaping the posted runnable.
                    try {
                        DfpInterstitialAdapter.this.onRequestStarted();
                        DfpInterstitialAdapter.this.requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "DFPINTERSTITIAL");
                        DfpInterstitialAdapter.this.interstitialAd.a(requestBuilder.a());
                    } catch (Error e) {
                        DfpInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.withMessage(9, e.toString()));
                    } catch (Exception e2) {
                        DfpInterstitialAdapter.this.notifyLoadFailed(AdErrorFactory.withMessage(9, e2.toString()));
                    }
                }
            });
        } else {
            notifyLoadFailed(AdErrorFactory.fromCode(14));
        }
    }

    @Override
    public final void onUnload() {
        // Held ads are unloaded right away. The vendor object is released on the main handler, the
        // same thread where it was created and handed over.
        for (int i = 0; i < this.ads.size(); i++) {
            this.ads.get(i).onUnload();
        }
        AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (DfpInterstitialAdapter.this.interstitialAd != null) {
                    DfpInterstitialAdapter.this.interstitialAd.a((ave) null);
                    DfpInterstitialAdapter.this.interstitialAd = null;
                }
            }
        });
        super.onUnload();
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        DfpSdkManager.initialize(application, runnable, AppGlobals2.Holder.getInstance().workHandler);
    }

    public static void markSdkInitialized() {
        sdkInitialized = true;
    }

    public static boolean initSDK(Context context) {
        // API levels below 14 are rejected before any class lookup.
        if (Build.VERSION.SDK_INT < 14) {
            AdLog2.logWarning("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        } else if (!sdkInitialized || !DfpSdkManager.initialized || Build.VERSION.SDK_INT < 24) {
            // Resolving the ad classes fails with an Error when the ads library is missing
            try {
                avt.class.getName();
                avr.class.getName();
                return true;
            } catch (Error e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isSdkSupported() {
        return DfpSdkManager.isAvailable();
    }

    @Override
    public void configure() {
        this.vendorConfig.setDefaultParams(3600, 100, 5);
    }

    /**
     * False for both a null list and an empty one.
     */
    public final boolean hasAds() {
        return (this.ads == null || this.ads.isEmpty()) ? false : true;
    }
}
