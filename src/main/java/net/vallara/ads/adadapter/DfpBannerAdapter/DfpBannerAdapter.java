/*
 * Loads a Google publisher banner. onLoad builds a PublisherAdView on the main handler, sizes it
 * from the vendor config, adds consent, content-URL and test-device options to the request, and
 * starts the load. The view stays in adView until it loads; it is then wrapped in an
 * AmazonBannerAdAlt and passed on through notifyLoadSucceeded, while a failed load or a thrown
 * error goes to notifyLoadFailed. When adList already holds ads, onLoad reloads the first one
 * instead of making a new view. release frees the held ads and posts the destruction of any view
 * that is still loading.
 */
package net.vallara.ads.adadapter.DfpBannerAdapter;

import com.velvoro.camera.editor.master.AdBase;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AmazonBannerAdAlt;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.DfpSdkInitializer;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.VendorAd;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * Banner adapter that loads one PublisherAdView per request and hands it to AmazonBannerAdAlt once
 * the view has loaded.
 */
public class DfpBannerAdapter extends AcbExpressAdapter {
    private static final String TAG = "DfpBannerAdapter";

    public static void initializeSDK(Application application, Runnable callback) {
        DfpSdkInitializer.initSdk(application, callback, AppGlobals2.getInstance().handler);
    }

    /**
     * Returns false below API 14. It also returns false on API 24 or later when the workaround
     * flag and DfpSdkInitializer.restricted are both set, and when the publisher ad classes cannot
     * be loaded.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AdLog2.warn("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }
        if (sWorkaroundEnabled && DfpSdkInitializer.restricted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        }
        try {
            // Touching the two class literals makes the runtime resolve them. If the Google ads
            // classes are absent, this throws NoClassDefFoundError, which is caught below and
            // turned into false.
            PublisherAdView.class.getName();
            PublisherAdRequest.class.getName();
            return true;
        } catch (NoClassDefFoundError ncdfe) {
            return false;
        }
    }


    @Override
    public boolean isSdkSupported() {
        return DfpSdkInitializer.isInitialized();
    }

    /**
     * Trace id from startTrace, ended in whichever load callback fires.
     */
    String requestTrace;

    @Override
    public final void onLoad() {
        // At least placementIds[0], the ad unit id, is required. An empty array fails with code
        // 15.
        if (vendorConfig.placementIds.length <= 0) {
            AdLog2.error(DfpBannerAdapter.class.getName(), getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError.create(15));
            return;
        }
        // When ads are already held, the first one is reloaded and no new view is created.
        if (hasAds()) {
            if (adList.size() > 0) {
                adList.get(0).load();
            } else {
                notifyLoadFailed(AdError.create(17));
            }
            return;
        }

        // When AdLoadChecker refuses the vendor, the load fails with code 14 before anything is
        // posted.
        if (!AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
            notifyLoadFailed(AdError.create(14));
            return;
        }

        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The view is kept in adView until its load finishes. release destroys it if
                    // it is still there at that point.
                    adView = new PublisherAdView(context);
                    adView.setAdUnitId(vendorConfig.placementIds[0]);

                    // vendorConfig holds the banner size.
                    AdConfig3 support = vendorConfig;
                    adView.setAdSizes(new AdSize(support.getSize().width, support.getSize().height));
                    adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            PerformanceTraceManager.endTrace(requestTrace);
                            // The error code is copied into a final local so the posted Runnable
                            // can use it.
                            final int finalI = i;
                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyLoadFailed(AdError.create("Dfp Banner", finalI));
                                }
                            });
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            PerformanceTraceManager.endTrace(requestTrace);
                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // A null adView means release ran before this main-handler
                                    // step, so the load is reported as failed with code 0.
                                    if (adView != null) {
                                        PublisherAdView loadedView = adView;
                                        List<AdBase> list = new ArrayList<>();
                                        AmazonBannerAdAlt mediationAd = new AmazonBannerAdAlt(vendorConfig, loadedView);
                                        list.add(mediationAd);
                                        // Clearing the field before notifying keeps release from
                                        // destroying the view that AmazonBannerAdAlt now wraps.
                                        adView = null;
                                        notifyLoadSucceeded(list);
                                    } else {
                                        notifyLoadFailed(AdError.create(0, "Already cancelled, PublisherAdView is null"));
                                    }
                                }

                            });
                        }
                    });
                    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                    // Ask for non-personalized ads when personalization is not allowed
                    if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed()) {
                        Bundle b = new Bundle();
                        b.putString("npa", "1");
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, b);
                    }
                    // The content URL is set only when it is non-empty.
                    if (!TextUtils.isEmpty(vendorConfig.contentUrl)) {
                        builder.setContentUrl(vendorConfig.contentUrl);
                    }
                    // Test devices are added only when logging is on and a non-empty second
                    // placement id exists. That id is then used as a test device id.
                    if (AdLog2.isEnabled()) {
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
                    notifyLoadFailed(AdError.create(9, throwable.toString()));
                }
            }
        });

    }

    PublisherAdView adView;

    @Override
    public final void release() {
        // Each held ad is released first. The destruction of a still-loading view is then posted
        // to the main handler, and the base release runs without waiting for that post.
        for (int i = 0; i < adList.size(); i++) {
            adList.get(i).release();
        }
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
        super.release();
    }

    public final boolean hasAds() {
        // A null adList counts as having no ads.
        return (adList != null) && (!adList.isEmpty());
    }

    public DfpBannerAdapter(Context context, AdConfig3 data) {
        super(context, data);
        // data carries the bidding ids of this banner.
        DfpSdkInitializer.attach(context, data, this);
    }

    /**
     * Process-wide flag, set by enableWorkaround and not cleared in this class. It only affects
     * initSDK, on API 24 or later when DfpSdkInitializer.restricted is also set.
     */
    private static boolean sWorkaroundEnabled;

    public static void enableWorkaround() {
        sWorkaroundEnabled = true;
    }

    @Override
    public void configure() {
        vendorConfig.setLimits(3600, 100, 5);
    }
}
