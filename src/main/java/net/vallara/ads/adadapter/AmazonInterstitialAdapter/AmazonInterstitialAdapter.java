/*
 * Loads an interstitial in two stages: first a DTB bid request for the slot in placementIds[0],
 * then, if the bid succeeds, a mediation request for the unit in placementIds[1] through MoPub or
 * DFP, chosen by the config's "biddingIds" value. onLoad checks the config and load permission on
 * the calling thread, then posts the whole request chain to the shared main handler. Each stage's
 * SDK callbacks end in notifyLoadSucceeded or notifyLoadFailed. The fields dtbLoader,
 * mopubInterstitial and dfpInterstitial hold the requests that are still in flight, and release
 * tears them down on the main handler. A loaded ad is removed from its field before it is handed
 * over, so a later release leaves it alone.
 */
package net.vallara.ads.adadapter.AmazonInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velvoro.camera.editor.master.AdBase;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdConfigReader;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdmobInterstitialAd;
import com.velvoro.camera.editor.master.AmazonSdkInitializer;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.MoPubInterstitialAd;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.VendorAd;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class AmazonInterstitialAdapter extends AcbInterstitialAdapter {

    /**
     * Pending MoPub interstitial, created when the bid succeeds with "MOPUB". It is cleared on a
     * successful load or on release.
     */
    MoPubInterstitial mopubInterstitial;
    /**
     * Pending DFP interstitial, cleared in the main-handler step after it loads or on release.
     * onAdLoaded checks it for null to learn whether release ran first.
     */
    PublisherInterstitialAd dfpInterstitial;

    /**
     * Fully qualified MoPub and DTB class names this adapter builds on.
     */
    private static final String[] requiredClassNames = new String[]{
            "com.mopub.mobileads.MoPubInterstitial",
            "com.mopub.volley.RequestQueue",
            "com.amazon.device.ads.DTBAdLoader",
            "com.amazon.device.ads.AdRegistration"
    };

    /**
     * Reports whether the device API level allows this adapter. Below 16 (Jelly Bean) it logs a
     * warning and returns false. It does not check SDK initialization, which isSdkSupported does.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            AdLog2.warn("Failed to Create Ad, The Android version wasn't supported! Amazonmopub Interstitial support version is 16");
            return false;
        }
        return true;
    }

    /**
     * Delegates SDK start-up to AmazonSdkInitializer, passing the callback together with the
     * shared handler from AppGlobals2.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        AmazonSdkInitializer.initSdk(application, callback, AppGlobals2.getInstance().handler);
    }

    @Override
    public final boolean isSdkSupported() {
        return AmazonSdkInitializer.isInitialized();
    }

    /**
     * DTB request of the current load, kept so release can stop it.
     */
    DTBAdRequest dtbLoader;
    /**
     * Ids returned by PerformanceTraceManager.startTrace for each stage. The matching callback
     * passes the same id to endTrace, so each field is set before its request is started.
     */
    String dtbRequestTrace, mopubRequestTrace, dfpRequestTrace;
    /**
     * Set when the config has a non-empty "biddingIds". Nothing in this class sets it back to
     * false, so once true it stays true for later loads on the same instance.
     */
    private boolean hasBiddingIds;

    @Override
    public final void onLoad() {
        // Two placement ids are needed: index 0 is the DTB slot and index 1 is the mediation unit.
        // An array of length 0 or 1 fails with code 15 before anything else runs.
        if (vendorConfig.placementIds.length <= 1) {
            AdLog2.warn("AmazonInterstitial Adapter onLoad() must have SlotId and Mediation UnitId");
            notifyLoadFailed(AdError.create(15));
            return;
        }

        // Looks up "biddingIds" with an empty default, so a missing key and an empty value both
        // leave the flag as it was.
        String biddingId = AdConfigReader.getString(vendorConfig.config, "", new String[]{"biddingIds"});
        if (!TextUtils.isEmpty(biddingId)) {
            hasBiddingIds = true;
        }
        if (hasBiddingIds) {
            // With bidding ids but a refusal from AdLoadChecker, the load fails with code 14.
            // Without bidding ids it fails with code 17.
            if (AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
                // The DTB request and both mediation requests are created inside this posted
                // Runnable, so onLoad returns before the bid has started.
                AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dtbLoader = new DTBAdRequest();
                        // The slot id from placementIds[0] becomes the interstitial size of the
                        // bid request.
                        dtbLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(vendorConfig.placementIds[0]));
                        dtbRequestTrace = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONINTERSTITIAL");
                        dtbLoader.loadAd(new DTBAdCallback() {
                            @Override
                            public void onFailure(com.amazon.device.ads.AdError dtbAdError) {
                                PerformanceTraceManager.endTrace(dtbRequestTrace);
                                // A null error object is reported as "Unknown error". A failed bid
                                // ends the load without trying mediation.
                                String error = (dtbAdError != null) ? dtbAdError.message : "Unknown error";
                                AdLog2.debug("AmazonInterstitialAdapter", "onFailure(), Load failed, DTBAd! " + error);
                                notifyLoadFailed(AdError.create("Amazon Interstitial", error));
                            }

                            @Override
                            public void onSuccess(final DTBAdResponse dtbResponse) {
                                PerformanceTraceManager.endTrace(dtbRequestTrace);
                                // The mediation network is the "biddingIds" value checked
                                // above. Any value other than "MOPUB" or "DFP" fails with code
                                // 17, even after the bid succeeded.
                                String biddingVendor = (String) vendorConfig.config.get("biddingIds");
                                if ("MOPUB".equals(biddingVendor)) {
                                    // The MoPub interstitial uses the mediation unit id. The
                                    // keywords from the DTB response are set on it so the
                                    // mediation request carries the bid.
                                    mopubInterstitial = new MoPubInterstitial(context, vendorConfig.placementIds[1]);

                                    String keywords = dtbResponse.getMoPubKeywords();
                                    mopubInterstitial.setKeywords(keywords);
                                    mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                                            PerformanceTraceManager.endTrace(mopubRequestTrace);
                                            if (AdLog2.isEnabled()) {
                                                AdLog2.debug("AmazonInterstitialAdapter", "onInterstitialLoaded(), ad = " + interstitial);
                                            }
                                            // A null ad in the load callback is reported as
                                            // failure code 20 rather than success.
                                            if (interstitial == null) {
                                                AdLog2.debug("AmazonInterstitialAdapter", "onInterstitialLoaded(), Load Success, But The ad is Null, Return!");
                                                notifyLoadFailed(AdError.create(20));
                                                return;
                                            }
                                            AdLog2.debug("AmazonInterstitialAdapter", "onInterstitialLoaded(), Load Success, MoPub!");

                                            // Clearing the field before handing the ad over keeps
                                            // a later release from destroying the interstitial
                                            // that MoPubInterstitialAd now wraps.
                                            mopubInterstitial = null;
                                            MoPubInterstitialAd mediaAd = new MoPubInterstitialAd(vendorConfig, interstitial);
                                            List<AdBase> ads = new ArrayList<>();
                                            ads.add(mediaAd);
                                            notifyLoadSucceeded(ads);
                                        }

                                        @Override
                                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                            // A failure ends the MoPub trace with a "failed"
                                            // result and reports the MoPub error code as text, or
                                            // "Unknown error" when it is null.
                                            PerformanceTraceManager.endTrace(mopubRequestTrace, "result", "failed");
                                            String error = (errorCode != null) ? errorCode.toString() : "Unknown error";
                                            AdLog2.debug("AmazonInterstitialAdapter", "onInterstitialFailed(), Load failed, MoPub! " + error);
                                            notifyLoadFailed(AdError.create("Amazon mopub Interstitial", "MopubSdk Load Fail : " + error));
                                        }

                                        // Show, click and dismiss events are ignored at this
                                        // stage.
                                        @Override
                                        public void onInterstitialShown(MoPubInterstitial interstitial) {
                                        }

                                        @Override
                                        public void onInterstitialClicked(MoPubInterstitial banner) {
                                        }

                                        @Override
                                        public void onInterstitialDismissed(MoPubInterstitial banner) {
                                        }
                                    });
                                    // Request start is reported and the trace is started before
                                    // load(), so the load callbacks find mopubRequestTrace already
                                    // set.
                                    notifyRequestStart();
                                    mopubRequestTrace = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONMOPUBINTERSTITIAL");
                                    mopubInterstitial.load();
                                } else if ("DFP".equals(biddingVendor)) {
                                    dfpInterstitial = new PublisherInterstitialAd(context);
                                    dfpInterstitial.setAdUnitId(vendorConfig.placementIds[1]);
                                    // DTBAdUtil builds the publisher request from the bid
                                    // response, which carries the bid into the DFP request.
                                    PublisherAdRequest dfpRequest = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(dtbResponse).build();
                                    dfpInterstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            PerformanceTraceManager.endTrace(dfpRequestTrace);
                                            // The loaded ad is wrapped on the main handler. If
                                            // release has already run there, it has nulled
                                            // dfpInterstitial, and the load is reported as failed
                                            // with code 0 instead.
                                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (dfpInterstitial != null) {
                                                        AdmobInterstitialAd biddingAd = new AdmobInterstitialAd(vendorConfig, dfpInterstitial);
                                                        List<AdBase> ads = new ArrayList<>();
                                                        ads.add(biddingAd);
                                                        // The listener is detached and the field cleared
                                                        // before the ad is handed over, so neither this
                                                        // listener nor a later release touches the delivered
                                                        // ad.
                                                        dfpInterstitial.setAdListener(null);
                                                        dfpInterstitial = null;
                                                        notifyLoadSucceeded(ads);
                                                    } else {
                                                        notifyLoadFailed(AdError.create(0, "publisherInterstitialAd is null"));
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdFailedToLoad(final int i) {
                                            super.onAdFailedToLoad(i);
                                            PerformanceTraceManager.endTrace(dfpRequestTrace, "result", "failed");
                                            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyLoadFailed(AdError.create(vendorConfig.vendor.name, i));
                                                }
                                            });

                                        }
                                    });
                                    dfpRequestTrace = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONDFPINTERSTITIAL");
                                    dfpInterstitial.loadAd(dfpRequest);
                                } else {
                                    notifyLoadFailed(AdError.create(17));
                                }
                            }
                        });
                    }
                });
            } else {
                notifyLoadFailed(AdError.create(14));
            }
        } else {
            notifyLoadFailed(AdError.create(17));
        }
        // This debug line runs on every path past the placement check, including the 14 and 17
        // failures, and before the posted DTB request has started.
        if (AdLog2.isEnabled()) {
            AdLog2.debug("AmazonInterstitialAdapter", "Start to load DTB info");
        }
    }

    @Override
    public final void release() {
        // The base release runs first. The SDK objects are torn down later, when the posted
        // Runnable runs on the main handler.
        super.release();
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each reference is nulled after stop, destroy or detach, so a repeated release
                // does nothing.
                if (dtbLoader != null) {
                    dtbLoader.stop();
                    dtbLoader = null;
                }
                if (mopubInterstitial != null) {
                    mopubInterstitial.destroy();
                    mopubInterstitial = null;
                }
                if (dfpInterstitial != null) {
                    // Detaching the listener stops a load that is still pending from reaching this
                    // adapter's onAdLoaded or onAdFailedToLoad.
                    dfpInterstitial.setAdListener(null);
                    dfpInterstitial = null;
                }
            }
        });
    }

    public AmazonInterstitialAdapter(Context context, AdConfig3 config) {
        super(context, config);
    }

    @Override
    public final void configure() {
        vendorConfig.setLimits(3500, 4, 1);
    }
}
