package net.vallara.ads.adadapter.DfpBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.AdData;
import com.velvoro.camera.editor.master.AdErrorFactory;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdRequest;
import com.velvoro.camera.editor.master.AmazonBannerAdAlt;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.DfpSdkInitializer;
import com.velvoro.camera.editor.master.GmsAdListener;
import com.velvoro.camera.editor.master.GmsAdRequest;
import com.velvoro.camera.editor.master.GmsAdSize;
import com.velvoro.camera.editor.master.GmsAdsDependency;
import com.velvoro.camera.editor.master.GmsBannerView;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.VendorAd;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * Banner adapter that loads one GmsBannerView per request and hands it to AmazonBannerAdAlt once
 * the view has loaded.
 */
public class DfpBannerAdapter extends AcbExpressAdapter {
    private static final String TAG = "DfpBannerAdapter";

    public static void initializeSDK(Application application, Runnable callback) {
        DfpSdkInitializer.initSdk(application, callback, AppGlobals2.Companion.getInstance().workerHandler);
    }

    /**
     * Returns false below API 14, on API 24+ while the workaround is on and DfpSdkInitializer is
     * restricted, or when the GMS classes cannot be loaded.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 14) {
            AdLog2.warn("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }
        if (sWorkaroundEnabled && DfpSdkInitializer.restricted && Build.VERSION.SDK_INT >= 24) {
            return false;
        }
        try {
            // Using the class literals forces class loading. A missing dependency throws
            // NoClassDefFoundError here and the method returns false.
            GmsBannerView.class.getName();
            GmsAdsDependency.class.getName();
            return true;
        } catch (NoClassDefFoundError ncdfe) {
            return false;
        }
    }

    public List<VendorAd> adList;

    @Override
    public boolean isSdkInitialized() {
        return DfpSdkInitializer.isInitialized();
    }

    String requestTrace;

    @Override
    public final void onLoad() {
        // placementIds[0] is the ad unit id, so an empty array fails with code 15.
        if (vendorConfig.placementIds.length <= 0) {
            AdLog2.error(DfpBannerAdapter.class.getName(), getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdErrorFactory.fromCode(15));
            return;
        }
        // When adList already holds ads, the first one is refreshed and no new request is made.
        if (hasAds()) {
            if (adList.size() > 0) {
                adList.get(0).refresh();
            } else {
                notifyLoadFailed(AdErrorFactory.fromCode(17));
            }
            return;
        }

        if (!AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
            notifyLoadFailed(AdErrorFactory.fromCode(14));
            return;
        }

        AppGlobals2.Companion.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adView = new GmsBannerView(context);
                    adView.setAdUnitId(vendorConfig.placementIds[0]);

                    // vendorConfig is cast to AdRequest to read the banner size. A config of
                    // another type throws, and the catch reports it as code 9.
                    AdRequest support = (AdRequest) vendorConfig;
                    adView.setAdSizes(new GmsAdSize(support.getAdSize().width, support.getAdSize().height));
                    adView.setAdListener(new GmsAdListener() {

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            PerformanceTraceManager.endTrace(requestTrace);
                            final int finalI = i;
                            AppGlobals2.Companion.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyLoadFailed(AdErrorFactory.fromVendorCode("Dfp Banner", finalI));
                                }
                            });
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            PerformanceTraceManager.endTrace(requestTrace);
                            AppGlobals2.Companion.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // adView is null here if release() cleared it first, and the
                                    // load is then reported as failed.
                                    if (adView != null) {
                                        GmsBannerView loadedView = adView;
                                        List<VendorAd> list = new ArrayList<>();
                                        AmazonBannerAdAlt mediationAd = new AmazonBannerAdAlt(vendorConfig, loadedView);
                                        list.add(mediationAd);
                                        // Clearing adView hands the view to AmazonBannerAdAlt, so
                                        // release() no longer destroys it.
                                        adView = null;
                                        notifyLoadSucceeded(list);
                                    } else {
                                        notifyLoadFailed(AdErrorFactory.fromCodeWithMessage(0, "Already cancelled, PublisherAdView is null"));
                                    }
                                }

                            });
                        }
                    });
                    GmsAdRequest.Builder builder = new GmsAdRequest.Builder();
                    // Ask for non-personalized ads when personalization is not allowed
                    if (!AdConfigLoader.Companion.getInstance().isPersonalizedAdsAllowed()) {
                        Bundle b = new Bundle();
                        b.putString("npa", "1");
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, b);
                    }
                    if (!TextUtils.isEmpty(vendorConfig.contentUrl)) {
                        builder.setContentUrl(vendorConfig.contentUrl);
                    }
                    if (AdLog2.isDebugEnabled()) {
                        // In debug builds, a non-empty placementIds[1] is registered as a test
                        // device.
                        if (vendorConfig.placementIds.length > 1) {
                            String deviceId = vendorConfig.placementIds[1];
                            if (!TextUtils.isEmpty(deviceId)) {
                                builder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                                        .addTestDevice(deviceId);
                            }
                        }
                    }
                    notifyRequestStart();
                    requestTrace = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "DFPBANNER");
                    adView.loadAd(builder.build());
                } catch (Throwable throwable) {
                    notifyLoadFailed(AdErrorFactory.fromCodeWithMessage(9, throwable.toString()));
                }
            }
        });

    }

    GmsBannerView adView;

    @Override
    public final void release() {
        // Held ads are released right away. The pending view is destroyed later on the main
        // handler.
        for (int i = 0; i < adList.size(); i++) {
            adList.get(i).releaseAd();
        }
        AppGlobals2.Companion.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // The listener is cleared along with destroy so no later callback reaches the
                    // released adapter.
                    adView.delegate.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
        super.release();
    }

    public final boolean hasAds() {
        return (adList != null) && (!adList.isEmpty());
    }

    public DfpBannerAdapter(Context context, AdData data) {
        super(context, data);
        // data is cast to AdRequest here, so construction fails for any other AdData type.
        DfpSdkInitializer.attach(context, (AdRequest) data, this);
    }

    private static boolean sWorkaroundEnabled;

    /**
     * Once set, the flag stays on for the process, and initSDK then refuses API 24+ while
     * DfpSdkInitializer is restricted.
     */
    public static void enableWorkaround() {
        sWorkaroundEnabled = true;
    }

    @Override
    public void initVendorConfig() {
        vendorConfig.setDefaults(3600, 100, 5);
    }
}
