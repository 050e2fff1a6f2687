/*
 * Loads one interstitial ad from the first configured placement and reports the result through the
 * base adapter's notify methods. onLoad reuses the first held ad when adList is non-empty;
 * otherwise, if the load checker allows it, a main-handler runnable builds the ad object, listener
 * and request, starts a performance trace and calls loadAd. The listener callbacks end that trace
 * and repost to the main handler, which reports failure or wraps the ad and reports success. Every
 * read and write of the interstitialAd field happens inside main-handler runnables, including the
 * clear done by release.
 */
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.VendorAd;
import com.velvoro.camera.editor.master.AdmobInterstitialAd;
import com.velvoro.camera.editor.master.DfpSdkInitializer;
import com.velvoro.camera.editor.master.AdError;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class DfpInterstitialAdapter extends AcbInterstitialAdapter {
    private static final String TAG = "DfpInterstitialAdapter";
    /**
     * Set by markSdkInitialized and read by initSDK; nothing here resets it.
     */
    private static boolean sdkInitialized = false;
    /**
     * Holds the ad object between the request and its load result; null before the first request,
     * after a successful load and after release's runnable runs.
     */
    PublisherInterstitialAd interstitialAd;
    /**
     * Trace id from startTrace, ended by whichever load callback fires; each new request
     * overwrites it.
     */
    String requestId;

    public DfpInterstitialAdapter(Context context, AdConfig3 configBase) {
        super(context, configBase);
        DfpSdkInitializer.attach(context, configBase, this);
    }

    @Override
    public final void onLoad() {
        // An empty placement list fails with code 15 before any other check; placementIds[0] is
        // the ad unit and placementIds[1], if present, is read as a test device id.
        if (this.vendorConfig.placementIds.length <= 0) {
            AdLog2.error(TAG, getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError.create(15));
        } else if (hasAds()) {
            if (this.adList.size() > 0) {
                // A held ad is loaded again instead of sending a new request.
                this.adList.get(0).load();
            } else {
                notifyLoadFailed(AdError.create(17));
            }
        } else if (AdLoadChecker.canLoadAd(this.context, this.vendorConfig.vendor)) {
            // Object creation and loadAd run later on the main handler, so onLoad returns before
            // the request starts and every outcome arrives through notify calls.
            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Each request replaces whatever object the field held before.
                    DfpInterstitialAdapter.this.interstitialAd = new PublisherInterstitialAd(DfpInterstitialAdapter.this.context);
                    DfpInterstitialAdapter.this.interstitialAd.setAdUnitId(DfpInterstitialAdapter.this.vendorConfig.placementIds[0]);
                    AdListener listener = new AdListener() {

                        @Override
                        public final void onAdFailedToLoad(final int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            PerformanceTraceManager.endTrace(DfpInterstitialAdapter.this.requestId);
                            // The result is reposted so notifyLoadFailed runs on the main handler,
                            // in queue order with release's runnable.
                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    // The error carries the vendor name and the library's error
                                    // code.
                                    DfpInterstitialAdapter.this.notifyLoadFailed(AdError.create(DfpInterstitialAdapter.this.vendorConfig.vendor.name, errorCode));
                                }
                            });
                        }

                        @Override
                        public final void onAdLoaded() {
                            super.onAdLoaded();
                            PerformanceTraceManager.endTrace(DfpInterstitialAdapter.this.requestId);
                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    // interstitialAd is null here if release's runnable ran
                                    // first. That case becomes a failure rather than a success
                                    // with nothing to show.
                                    if (DfpInterstitialAdapter.this.interstitialAd != null) {
                                        List ads = new ArrayList();
                                        ads.add(new AdmobInterstitialAd(DfpInterstitialAdapter.this.vendorConfig, DfpInterstitialAdapter.this.interstitialAd));
                                        // The object now belongs to the wrapper built above. The
                                        // listener set before the request is swapped for null and
                                        // the field is cleared, so a later release leaves it
                                        // alone.
                                        DfpInterstitialAdapter.this.interstitialAd.setAdListener(null);
                                        DfpInterstitialAdapter.this.interstitialAd = null;
                                        DfpInterstitialAdapter.this.notifyLoadSucceeded(ads);
                                        return;
                                    }
                                    DfpInterstitialAdapter.this.notifyLoadFailed(AdError.create(0, "publisherInterstitialAd is null"));
                                }
                            });
                        }
                    };
                    DfpInterstitialAdapter.this.interstitialAd.setAdListener(listener);
                    PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
                    // Request non-personalized ads when personalization is not allowed
                    if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("npa", "1");
                        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    }
                    // Both null and empty content URLs skip this call.
                    if (!TextUtils.isEmpty(DfpInterstitialAdapter.this.vendorConfig.contentUrl)) {
                        requestBuilder.setContentUrl(DfpInterstitialAdapter.this.vendorConfig.contentUrl);
                    }
                    // Test devices are added only when logging is on and a second placement id
                    // exists; an empty second id adds neither device.
                    if (AdLog2.isEnabled() && DfpInterstitialAdapter.this.vendorConfig.placementIds.length > 1) {
                        String testDeviceId = DfpInterstitialAdapter.this.vendorConfig.placementIds[1];
                        if (!TextUtils.isEmpty(testDeviceId)) {
                            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(testDeviceId);
                        }
                    }
                    try {
                        // requestId must be set before loadAd, because both callbacks pass it to
                        // endTrace.
                        DfpInterstitialAdapter.this.notifyRequestStart();
                        DfpInterstitialAdapter.this.requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "DFPINTERSTITIAL");
                        DfpInterstitialAdapter.this.interstitialAd.loadAd(requestBuilder.build());
                    } catch (Error e) {
                        DfpInterstitialAdapter.this.notifyLoadFailed(AdError.create(9, e.toString()));
                    } catch (Exception e) {
                        DfpInterstitialAdapter.this.notifyLoadFailed(AdError.create(9, e.toString()));
                    }
                }
            });
        } else {
            notifyLoadFailed(AdError.create(14));
        }
    }

    @Override
    public final void release() {
        // Held ads are released at once, while the interstitialAd field is cleared only when the
        // posted runnable runs, after any callback runnables already queued.
        for (int i = 0; i < this.adList.size(); i++) {
            this.adList.get(i).release();
        }
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (DfpInterstitialAdapter.this.interstitialAd != null) {
                    DfpInterstitialAdapter.this.interstitialAd.setAdListener(null);
                    DfpInterstitialAdapter.this.interstitialAd = null;
                }
            }
        });
        // This always runs before the posted runnable, even when release is called on the main
        // thread.
        super.release();
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        // Passes the globals' handler, not mainHandler, to the initializer.
        DfpSdkInitializer.initSdk(application, runnable, AppGlobals2.getInstance().handler);
    }

    public static void markSdkInitialized() {
        sdkInitialized = true;
    }

    /**
     * Returns false below API 14, and also when sdkInitialized, DfpSdkInitializer.restricted and
     * API 24 or newer all hold; otherwise the result depends on whether the ad classes resolve.
     * For example, on API 28 with sdkInitialized and restricted both true it returns false, while
     * with restricted false it goes on to the class check.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AdLog2.warn("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        } else if (!sdkInitialized || !DfpSdkInitializer.restricted || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Resolving the ad classes fails with an Error when the ads library is missing
            try {
                // getName forces each class to resolve, which throws an Error such as
                // NoClassDefFoundError when the ads library is absent.
                PublisherInterstitialAd.class.getName();
                PublisherAdRequest.class.getName();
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
        // Reports the initializer's state, not the checks made by initSDK.
        return DfpSdkInitializer.isInitialized();
    }

    @Override
    public void configure() {
        this.vendorConfig.setLimits(3600, 100, 5);
    }

    /**
     * False for both a null and an empty adList.
     */
    public final boolean hasAds() {
        return (this.adList == null || this.adList.isEmpty()) ? false : true;
    }
}
