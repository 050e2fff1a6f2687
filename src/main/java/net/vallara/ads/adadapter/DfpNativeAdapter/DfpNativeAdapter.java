/*
 * Loads one native ad through an AdLoader built on the main handler, requesting app-install ads,
 * content ads or both according to the configured categories. The per-format loaded listeners wrap
 * the result in an AdmobNativeAd, store it in nativeAd and report success. A separate
 * NativeAdListener reports load failures and forwards clicks and impressions to that stored ad. It
 * holds the adapter only weakly, so its callbacks do nothing once the adapter has been collected.
 * requestId links the trace started just before loadAd to the endTrace calls in the callbacks.
 */
package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.AdmobNativeAd;
import com.velvoro.camera.editor.master.DfpSdkInitializer;
import com.velvoro.camera.editor.master.VendorAd;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdConfigReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DfpNativeAdapter extends VendorAd {
    /**
     * Built anew on each load and replaces the previous loader.
     */
    private AdLoader adLoader;
    /**
     * The most recently loaded ad; NativeAdListener reads it for click and impression reports, and
     * it is null until the first success.
     */
    public AdmobNativeAd nativeAd;
    public String requestId;
    /**
     * Taken from the "videoStartMuted" config key when the adapter is built, defaulting to true,
     * and applied to every request's video options.
     */
    private boolean startMuted;

    static final class NativeAdListener extends AdListener {
        /**
         * A weak reference keeps the loader's listener from holding the adapter alive; every
         * callback checks it for null first.
         */
        private WeakReference<DfpNativeAdapter> adapterRef;

        private NativeAdListener(DfpNativeAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void onAdClosed() {
            AdLog2.debug("DfpNativeAdapter", "onAdClosed()");
        }

        @Override
        public final void onAdFailedToLoad(int i) {
            // Ends the trace named "adapter_request" and, when the adapter is still reachable, the
            // trace for this request's requestId too.
            PerformanceTraceManager.endTrace("adapter_request");
            AdLog2.debug("DfpNativeAdapter", "onAdFailedToLoad(), Dfp Native Ad Request Failed! error code = " + i);
            if (this.adapterRef.get() != null) {
                PerformanceTraceManager.endTrace(this.adapterRef.get().requestId);
                this.adapterRef.get().notifyLoadFailed(AdError.create("Dfp Native", i));
            }
        }

        @Override
        public final void onAdLeftApplication() {
            AdLog2.debug("DfpNativeAdapter", "onAdLeftApplication(), The Ad Is Clicked.");
            if (this.adapterRef.get() != null) {
                // Leaving the application is reported as a click on the stored ad.
                this.adapterRef.get().nativeAd.notifyClicked();
            }
        }

        @Override
        public final void onAdOpened() {
            AdLog2.debug("DfpNativeAdapter", "onAdOpened()");
        }

        @Override
        public final void onAdImpression() {
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().nativeAd.notifyImpression();
            }
        }
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        DfpSdkInitializer.initSdk(application, runnable, AppGlobals2.getInstance().handler);
    }

    public DfpNativeAdapter(Context context, AdConfig3 configBase) {
        super(context, configBase);
        this.startMuted = AdConfigReader.optBoolean(configBase.config, true, new String[]{"videoStartMuted"});
    }

    @Override
    public final void onLoad() {
        // This try covers only the synchronous checks and the post call; the posted runnable runs
        // later, outside it, and there only a NullPointerException during loader building is
        // caught.
        try {
            if (this.vendorConfig.placementIds.length <= 0) {
                AdLog2.error("DfpNativeAdapter", "onLoad must have plamentId");
                notifyLoadFailed(AdError.create(15));
            } else if (AdLoadChecker.canLoadAd(this.context, this.vendorConfig.vendor)) {
                AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
                        // With false, the library downloads image assets itself instead of
                        // returning only their URLs.
                        optionsBuilder.setReturnUrlsForImageAssets(false);
                        optionsBuilder.setImageOrientation(2);
                        optionsBuilder.setAdChoicesPlacement(1);
                        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                        videoOptionsBuilder.setStartMuted(DfpNativeAdapter.this.startMuted);
                        optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
                        NativeAdOptions requestConfig = optionsBuilder.build();

                        try {
                            AdLoader.Builder loaderBuilder = new AdLoader.Builder(DfpNativeAdapter.this.context, DfpNativeAdapter.this.vendorConfig.placementIds[0]);
                            // Category 1 registers the app-install listener and category 2 the
                            // content listener; a config can enable either, both or neither.
                            if (DfpNativeAdapter.this.vendorConfig.supportsCategory(1)) {
                                AdLog2.info("Dfp load categogy : app");
                                loaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                    @Override
                                    public final void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                        AdLog2.debug("DfpNativeAdapter", "onAppInstallAdLoaded()");
                                        // A null ad is reported as failure code 20.
                                        if (appInstallAd == null) {
                                            DfpNativeAdapter.this.notifyLoadFailed(AdError.create(20));
                                            return;
                                        }
                                        PerformanceTraceManager.endTrace(DfpNativeAdapter.this.requestId);
                                        // The app-install ad goes in the third constructor
                                        // argument with the content slot null; the content branch
                                        // below swaps the two.
                                        DfpNativeAdapter.this.nativeAd = new AdmobNativeAd(DfpNativeAdapter.this.vendorConfig, null, appInstallAd);
                                        List arrayList = new ArrayList();
                                        arrayList.add(DfpNativeAdapter.this.nativeAd);
                                        DfpNativeAdapter.this.notifyLoadSucceeded(arrayList);
                                    }
                                });
                            }
                            if (DfpNativeAdapter.this.vendorConfig.supportsCategory(2)) {
                                AdLog2.info("Dfp load categogy : link");
                                loaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                    @Override
                                    public final void onContentAdLoaded(NativeContentAd contentAd) {
                                        AdLog2.debug("DfpNativeAdapter", "onContentAdLoaded()");
                                        if (contentAd == null) {
                                            DfpNativeAdapter.this.notifyLoadFailed(AdError.create(20));
                                            return;
                                        }
                                        PerformanceTraceManager.endTrace(DfpNativeAdapter.this.requestId);
                                        DfpNativeAdapter.this.nativeAd = new AdmobNativeAd(DfpNativeAdapter.this.vendorConfig, contentAd, null);
                                        List arrayList = new ArrayList();
                                        arrayList.add(DfpNativeAdapter.this.nativeAd);
                                        DfpNativeAdapter.this.notifyLoadSucceeded(arrayList);
                                    }
                                });
                            }
                            // The listener gets this adapter through its weak reference, and the
                            // loader is stored so the request below can use it.
                            DfpNativeAdapter.this.adLoader = loaderBuilder.withAdListener(new NativeAdListener(DfpNativeAdapter.this)).withNativeAdOptions(requestConfig).build();
                        } catch (NullPointerException e) {
                            // A NullPointerException while building fails with code 9 and returns
                            // before any request is sent.
                            DfpNativeAdapter.this.notifyLoadFailed(AdError.create(9, "Unexpected exception " + Log.getStackTraceString(e)));
                            return;
                        }
                        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
                        // Request non-personalized ads when personalization is not allowed
                        if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("npa", "1");
                            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                        }
                        if (!TextUtils.isEmpty(DfpNativeAdapter.this.vendorConfig.contentUrl)) {
                            requestBuilder.setContentUrl(DfpNativeAdapter.this.vendorConfig.contentUrl);
                        }
                        if (AdLog2.isEnabled()) {
                            // When logging is on, exactly one test device is added: with
                            // placementIds {"unit"} or an empty second entry it is the fixed id,
                            // and with {"unit", "abc"} it is "abc".
                            requestBuilder.addTestDevice((DfpNativeAdapter.this.vendorConfig.placementIds.length <= 1 || TextUtils.isEmpty(DfpNativeAdapter.this.vendorConfig.placementIds[1])) ? "B3EEABB8EE11C2BE770B684D95219ECB" : DfpNativeAdapter.this.vendorConfig.placementIds[1]);
                        }
                        DfpNativeAdapter.this.notifyRequestStart();
                        // requestId is set before loadAd because the load and failure callbacks
                        // read it.
                        DfpNativeAdapter.this.requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "DFPNATIVE");
                        DfpNativeAdapter.this.adLoader.loadAd(requestBuilder.build());
                    }
                });
            } else {
                notifyLoadFailed(AdError.create(14));
            }
        } catch (Throwable th) {
            notifyLoadFailed(AdError.create(9, th.toString()));
        }
    }

    public static boolean initSDK(Context context) {
        try {
            // Only checks that the loader class resolves; there are no version or restriction
            // checks, unlike the interstitial adapter.
            AdLoader.class.getSimpleName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    @Override
    public boolean isSdkSupported() {
        return DfpSdkInitializer.isInitialized();
    }

    @Override
    public void configure() {
        // Uses the same limit values as the interstitial adapter.
        this.vendorConfig.setLimits(3600, 100, 5);
    }
}
