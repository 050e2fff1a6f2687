package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.velvoro.camera.editor.master.ave;
import com.velvoro.camera.editor.master.avf;
import com.velvoro.camera.editor.master.avo;
import com.velvoro.camera.editor.master.avr;
import com.velvoro.camera.editor.master.avx;
import com.velvoro.camera.editor.master.awa;
import com.velvoro.camera.editor.master.awc;
import com.velvoro.camera.editor.master.AdConfigLoader;
import com.velvoro.camera.editor.master.DfpNativeAd;
import com.velvoro.camera.editor.master.DfpSdkManager;
import com.velvoro.camera.editor.master.VendorAd;
import com.velvoro.camera.editor.master.AdErrorFactory;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.PerformanceTraceManager;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AdConfigReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Native adapter. Each load builds a new loader, and a success is reported as a one-element list
 * holding nativeAd.
 */
public class DfpNativeAdapter extends VendorAd {
    private avf adLoader;
    public DfpNativeAd nativeAd;
    public String requestId;
    private boolean startMuted;

    /**
     * Holds the adapter only weakly, so a pending loader callback does not keep a discarded
     * adapter alive. Each callback skips its work once the adapter is gone.
     */
    static final class NativeAdListener extends ave {
        private WeakReference<DfpNativeAdapter> adapterRef;

        private NativeAdListener(DfpNativeAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void onAdClosed() {
            AdLog2.logDebug("DfpNativeAdapter", "onAdClosed()");
        }

        @Override
        public final void onAdFailedToLoad(int i) {
            // The fixed "adapter_request" trace is ended on every failure, even after the adapter
            // is collected. The per-request trace is ended only while the adapter still exists.
            PerformanceTraceManager.endTrace("adapter_request");
            AdLog2.logDebug("DfpNativeAdapter", "onAdFailedToLoad(), Dfp Native Ad Request Failed! error code = " + i);
            if (this.adapterRef.get() != null) {
                PerformanceTraceManager.endTrace(this.adapterRef.get().requestId);
                this.adapterRef.get().notifyLoadFailed(AdErrorFactory.fromVendor("Dfp Native", i));
            }
        }

        @Override
        public final void onAdLeftApplication() {
            AdLog2.logDebug("DfpNativeAdapter", "onAdLeftApplication(), The Ad Is Clicked.");
            // Clicks and impressions go to nativeAd, which only a loaded callback sets.
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().nativeAd.notifyClicked();
            }
        }

        @Override
        public final void onAdOpened() {
            AdLog2.logDebug("DfpNativeAdapter", "onAdOpened()");
        }

        @Override
        public final void onAdImpression() {
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().nativeAd.notifyImpression();
            }
        }
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        DfpSdkManager.initialize(application, runnable, AppGlobals2.Holder.getInstance().workHandler);
    }

    public DfpNativeAdapter(Context context, AdConfig3 configBase) {
        super(context, configBase);
        // videoStartMuted defaults to true when the config does not set it.
        this.startMuted = AdConfigReader.getBoolean(configBase.configMap, true, new String[]{"videoStartMuted"});
    }

    @Override
    public final void onLoad() {
        // Any Throwable from the checks or from posting becomes a code 9 failure. The posted
        // runnable runs later, outside this catch.
        try {
            if (this.vendorConfig.placementIds.length <= 0) {
                AdLog2.logError("DfpNativeAdapter", "onLoad must have plamentId");
                notifyLoadFailed(AdErrorFactory.fromCode(15));
            } else if (AdLoadChecker.canLoadAd(this.context, this.vendorConfig.vendor)) {
                AppGlobals2.Holder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // These ad options are the same for every request; only the muted flag
                        // comes from configuration.
                        avx.a optionsBuilder = new avx.a();
                        optionsBuilder.c = false;
                        optionsBuilder.b = 2;
                        optionsBuilder.e = 1;
                        avo.a videoOptionsBuilder = new avo.a();
                        videoOptionsBuilder.a = DfpNativeAdapter.this.startMuted;
                        optionsBuilder.d = videoOptionsBuilder.a();
                        avx requestConfig = optionsBuilder.a();

                        try {
                            avf.a loaderBuilder = new avf.a(DfpNativeAdapter.this.context, DfpNativeAdapter.this.vendorConfig.placementIds[0]);
                            // Categories 1 and 2 each register their own loaded callback. Both
                            // overwrite nativeAd, and with neither supported no loaded callback is
                            // registered.
                            if (DfpNativeAdapter.this.vendorConfig.supportsCategory(1)) {
                                AdLog2.logInfo("Dfp load categogy : app");
                                loaderBuilder.a(new awa.a() {
                                    @Override
                                    public final void onAppInstallAdLoaded(awa appInstallAd) {
                                        AdLog2.logDebug("DfpNativeAdapter", "onAppInstallAdLoaded()");
                                        // A null ad is reported as code 20 without ending the
                                        // request trace.
                                        if (appInstallAd == null) {
                                            DfpNativeAdapter.this.notifyLoadFailed(AdErrorFactory.fromCode(20));
                                            return;
                                        }
                                        PerformanceTraceManager.endTrace(DfpNativeAdapter.this.requestId);
                                        DfpNativeAdapter.this.nativeAd = new DfpNativeAd(DfpNativeAdapter.this.vendorConfig, null, appInstallAd);
                                        List arrayList = new ArrayList();
                                        arrayList.add(DfpNativeAdapter.this.nativeAd);
                                        DfpNativeAdapter.this.notifyLoadSucceeded(arrayList);
                                    }
                                });
                            }
                            if (DfpNativeAdapter.this.vendorConfig.supportsCategory(2)) {
                                AdLog2.logInfo("Dfp load categogy : link");
                                loaderBuilder.a(new awc.a() {
                                    @Override
                                    public final void onContentAdLoaded(awc contentAd) {
                                        AdLog2.logDebug("DfpNativeAdapter", "onContentAdLoaded()");
                                        if (contentAd == null) {
                                            DfpNativeAdapter.this.notifyLoadFailed(AdErrorFactory.fromCode(20));
                                            return;
                                        }
                                        PerformanceTraceManager.endTrace(DfpNativeAdapter.this.requestId);
                                        DfpNativeAdapter.this.nativeAd = new DfpNativeAd(DfpNativeAdapter.this.vendorConfig, contentAd, null);
                                        List arrayList = new ArrayList();
                                        arrayList.add(DfpNativeAdapter.this.nativeAd);
                                        DfpNativeAdapter.this.notifyLoadSucceeded(arrayList);
                                    }
                                });
                            }
                            DfpNativeAdapter.this.adLoader = loaderBuilder.a(new NativeAdListener(DfpNativeAdapter.this)).a(requestConfig).a();
                        } catch (NullPointerException e) {
                            DfpNativeAdapter.this.notifyLoadFailed(AdErrorFactory.withMessage(9, "Unexpected exception " + Log.getStackTraceString(e)));
                            return;
                        }
                        avr.a requestBuilder = new avr.a();
                        // Request non-personalized ads when personalization is not allowed
                        if (!AdConfigLoader.Builder.getInstance().isPersonalizedAdsAllowed()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("npa", "1");
                            requestBuilder.a(AdMobAdapter.class, bundle);
                        }
                        if (!TextUtils.isEmpty(DfpNativeAdapter.this.vendorConfig.contentUrl)) {
                            requestBuilder.b(DfpNativeAdapter.this.vendorConfig.contentUrl);
                        }
                        // In debug mode the request gets the second placement id when it exists
                        // and is non-empty, otherwise the fixed string. The interstitial adapter
                        // passes both together.
                        if (AdLog2.isDebugMode()) {
                            requestBuilder.a((DfpNativeAdapter.this.vendorConfig.placementIds.length <= 1 || TextUtils.isEmpty(DfpNativeAdapter.this.vendorConfig.placementIds[1])) ? "B3EEABB8EE11C2BE770B684D95219ECB" : DfpNativeAdapter.this.vendorConfig.placementIds[1]);
                        }
                        // requestId is set before the request goes out, so the loaded and failed
                        // callbacks end this trace.
                        DfpNativeAdapter.this.onRequestStarted();
                        DfpNativeAdapter.this.requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "DFPNATIVE");
                        DfpNativeAdapter.this.adLoader.a(requestBuilder.a().a);
                    }
                });
            } else {
                notifyLoadFailed(AdErrorFactory.fromCode(14));
            }
        } catch (Throwable th) {
            notifyLoadFailed(AdErrorFactory.withMessage(9, th.toString()));
        }
    }

    /**
     * True only when the loader class resolves. A missing ads library surfaces as an Error when
     * the class is referenced.
     */
    public static boolean initSDK(Context context) {
        try {
            avf.class.getSimpleName();
            return true;
        } catch (Error e) {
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
}
