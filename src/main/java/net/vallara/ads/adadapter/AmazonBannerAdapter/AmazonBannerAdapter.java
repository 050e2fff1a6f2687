/*
 * Loads a banner through header bidding. First an Amazon DTBAdRequest runs for the configured
 * size, using placementIds[0] as the slot. On success, the "biddingIds" config value picks MoPub
 * or DFP, and that vendor loads placementIds[1] carrying the Amazon response. The resulting view
 * is wrapped in a one-item list for notifyLoadSucceeded, and its field is cleared. Each field
 * holds a request or view only while it is in flight. Requests are built and results delivered on
 * the main handler. release, also on that handler, destroys whatever view is still held and stops
 * the Amazon request.
 */
package net.vallara.ads.adadapter.AmazonBannerAdapter;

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
import com.mopub.mobileads.MoPubView;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdConfigReader;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AmazonBannerAd;
import com.velvoro.camera.editor.master.AmazonSdkInitializer;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.MoPubBannerAd;
import com.velvoro.camera.editor.master.PerformanceTraceManager;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class AmazonBannerAdapter extends AcbExpressAdapter {
    /**
     * Kept so that release can stop the Amazon request. It is never cleared.
     */
    DTBAdRequest amazonAdLoader;
    /**
     * This view and dfpBannerView are null unless a load is in flight. Each is set to null when
     * handed off or destroyed, so release only destroys views that were never delivered.
     */
    MoPubView mopubBannerView = null;
    PublisherAdView dfpBannerView = null;
    /**
     * Only ever set to true, by onLoad. Once an instance has seen a non-empty "biddingIds", it
     * keeps bidding on later loads.
     */
    private boolean biddingEnabled;

    /**
     * Each id comes from startTrace and is passed to endTrace in the matching success or failure
     * callback.
     */
    String amazonRequestId;
    String mopubRequestId;
    String dfpRequestId;

    public AmazonBannerAdapter(Context paramContext, AdConfig3 paramAdConfig) { super(paramContext, paramAdConfig); }
    public static void initializeSDK(Application application, Runnable r) { AmazonSdkInitializer.initSdk(application,r, AppGlobals2.getInstance().handler); }
    /**
     * The only check is the API level: below Jelly Bean (16) returns false. The context is not
     * consulted.
     */
    public static boolean initSDK(Context paramContext) {
        boolean supported = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            AdLog2.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            supported = false;
        }
        return supported;
    }
    @Override
    public final boolean isSdkSupported() { return AmazonSdkInitializer.isInitialized(); }
    @Override
    public final void configure() { this.vendorConfig.setLimits(3600, 4, 1); }
    @Override
    public final void onLoad() {
        // Two ids are required: [0] is the Amazon slot and [1] the MoPub or DFP unit. With fewer
        // than two, the load fails with code 15.
        if (this.vendorConfig.placementIds.length < 2) {
            AdLog2.error("AmazonBanner Adapter onLoad() must have SlotId and MopubUnitId");
            notifyLoadFailed(AdError.create(15));
            return;
        } else if (!TextUtils.isEmpty(AdConfigReader.getString(this.vendorConfig.config, "", new String[]{"biddingIds"}))) {
            biddingEnabled = true;
        }
        if (biddingEnabled) {
            // When AdLoadChecker refuses this vendor, the load fails with code 14 before any
            // request is made.
            if (!AdLoadChecker.canLoadAd(this.context, this.vendorConfig.vendor)) {
                notifyLoadFailed(AdError.create(14));
                return;
            }
            // The Amazon request is built inside a runnable posted to the main handler, so onLoad
            // returns before any network work starts.
            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // A width or height of zero or less skips the Amazon request.
                    final AdConfig3.Size a1 = AmazonBannerAdapter.this.vendorConfig.getSize();
                    // For example, a size of 320x50 requests a 320x50 slot for placementIds[0],
                    // while a width of 0 fails with code 16.
                    if (a1.width > 0 && a1.height > 0) {
                        amazonAdLoader = new DTBAdRequest();
                        amazonAdLoader.setSizes(new DTBAdSize(a1.width, a1.height, AmazonBannerAdapter.this.vendorConfig.placementIds[0]));
                        // The trace starts just before loadAd and ends in whichever callback
                        // fires.
                        amazonRequestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONBANNER");
                        amazonAdLoader.loadAd(new DTBAdCallback() {
                            // An Amazon failure ends the whole load. No MoPub or DFP request is
                            // tried.
                            public final void onFailure(com.amazon.device.ads.AdError error) {
                                PerformanceTraceManager.endTrace(amazonRequestId);
                                AdLog2.info(AmazonBannerAdapter.class.getName(), "adLoader onFailure : " + error.message);
                                notifyLoadFailed(AdError.create("Amazon Banner", error.message));
                            }
                            public final void onSuccess(final DTBAdResponse response) {
                                PerformanceTraceManager.endTrace(amazonRequestId);
                                AdLog2.info(AmazonBannerAdapter.class.getName(), "adLoader onSuccess");
                                // The vendor choice reads the "biddingIds" value that the
                                // enabling check read. Any value other than "MOPUB"
                                // or "DFP" fails with code 17.
                                if ("MOPUB".equals(vendorConfig.config.get("biddingIds")))
                                    AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // The view is created inside a main-handler runnable.
                                            // It is kept in the field so release can find it.
                                            mopubBannerView = new MoPubView(AmazonBannerAdapter.this.context);
                                            mopubBannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                                                public final void onBannerClicked(MoPubView moPubView) {}

                                                public final void onBannerCollapsed(MoPubView moPubView) {}

                                                public final void onBannerExpanded(MoPubView moPubView) {}

                                                public final void onBannerLoaded(MoPubView moPubView) {
                                                    PerformanceTraceManager.endTrace(mopubRequestId);
                                                    AdLog2.info(AmazonBannerAdapter.class.getName(), "MopubView onBannerLoaded");
                                                    // Delivery is reposted to the main handler. If
                                                    // release ran first, the field is already null and
                                                    // nothing is reported.
                                                    AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            if (mopubBannerView == null) {
                                                                return;
                                                            } else {
                                                                List list = new ArrayList<>();
                                                                list.add(new MoPubBannerAd(AmazonBannerAdapter.this.vendorConfig, mopubBannerView));
                                                                // The field is cleared before notifying, so a later
                                                                // release does not destroy a view that the
                                                                // MoPubBannerAd now holds.
                                                                AmazonBannerAdapter.this.mopubBannerView = null;
                                                                notifyLoadSucceeded(list);
                                                            }
                                                        }
                                                    });

                                                }

                                                public final void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                                                    PerformanceTraceManager.endTrace(mopubRequestId);
                                                    AdLog2.info(AmazonBannerAdapter.class.getName(), "MopubView onBannerFailed : " + moPubErrorCode);
                                                    // The view stays in mopubBannerView after this
                                                    // failure until release destroys it.
                                                    notifyLoadFailed(AdError.create("Amazon Banner", "MopubSdk Load Fail : " + moPubErrorCode.toString()));
                                                }
                                            });
                                            mopubBannerView.setAdUnitId(vendorConfig.placementIds[1]);
                                            // The Amazon bid reaches MoPub as keywords taken from
                                            // the response.
                                            mopubBannerView.setKeywords(response.getMoPubKeywords());
                                            // With autorefresh off, the view loads once and does
                                            // not fetch further ads by itself.
                                            mopubBannerView.setAutorefreshEnabled(false);
                                            // Only the MoPub path calls notifyRequestStart.
                                            notifyRequestStart();
                                            mopubRequestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONMOPUBBANNER");
                                            mopubBannerView.loadAd();
                                        }
                                    });
                                else if ("DFP".equals(AmazonBannerAdapter.this.vendorConfig.config.get("biddingIds")))
                                    AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            dfpBannerView = new PublisherAdView(AmazonBannerAdapter.this.context);
                                            dfpBannerView.setAdUnitId(AmazonBannerAdapter.this.vendorConfig.placementIds[1]);
                                            // The DFP size reuses a1, which was read once in the
                                            // outer runnable.
                                            dfpBannerView.setAdSizes(new AdSize(a1.width, a1.height));
                                            DTBAdUtil amazonDfpConverter = DTBAdUtil.INSTANCE;
                                            // The builder turns the Amazon response into a
                                            // PublisherAdRequest, which carries the bid to DFP.
                                            PublisherAdRequest dfpRequest = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(response).build();
                                            dfpBannerView.setAdListener(new AdListener() {
                                                @Override
                                                public final void onAdFailedToLoad(final int errorCode) {
                                                    super.onAdFailedToLoad(errorCode);
                                                    PerformanceTraceManager.endTrace(dfpRequestId);
                                                    AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            // errorCode is captured as final so the posted
                                                            // runnable can report it on the main handler.
                                                            notifyLoadFailed(AdError.create("Amazon Dfp Banner", errorCode));
                                                        }
                                                    });
                                                }

                                                @Override
                                                public final void onAdLoaded() {
                                                    super.onAdLoaded();
                                                    PerformanceTraceManager.endTrace(dfpRequestId);
                                                    AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            // A null view means release destroyed it first. That
                                                            // case is reported as failure with code 0, not
                                                            // success.
                                                            if (dfpBannerView != null) {
                                                                List list = new ArrayList<>();
                                                                list.add(new AmazonBannerAd(AmazonBannerAdapter.this.vendorConfig, dfpBannerView));
                                                                // As on the MoPub path, clearing before notifying
                                                                // keeps release away from the delivered view.
                                                                AmazonBannerAdapter.this.dfpBannerView = null;
                                                                notifyLoadSucceeded(list);
                                                            } else {
                                                                notifyLoadFailed(AdError.create(0, "Already cancelled, PublisherAdView is null"));
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            // The trace starts after the listener is set and just
                                            // before loadAd.
                                            dfpRequestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "AMAZONDFPBANNER");
                                            dfpBannerView.loadAd(dfpRequest);
                                        }
                                    });
                                else
                                    notifyLoadFailed(AdError.create(17));
                            }
                        });
                    } else {
                        notifyLoadFailed(AdError.create(16));
                    }
                }
            });
        } else {
            // Disabled bidding fails with code 17, the same code as an unknown "biddingIds" value.
            notifyLoadFailed(AdError.create(17));
        }
    }
    @Override
    public final void release() {
        super.release();
        // Cleanup runs on the main handler, after the base release, so it is ordered after any
        // callbacks already posted there.
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (mopubBannerView != null) {
                    // Each listener is detached before destroy, so the adapter's callbacks are no
                    // longer attached to a destroyed view.
                    mopubBannerView.setBannerAdListener(null);
                    mopubBannerView.destroy();
                    mopubBannerView = null;
                }
                if (dfpBannerView != null) {
                    dfpBannerView.setAdListener(null);
                    dfpBannerView.destroy();
                    dfpBannerView = null;
                }
                if (amazonAdLoader != null) {
                    // The Amazon request is stopped, but amazonAdLoader keeps its reference.
                    amazonAdLoader.stop();
                }
            }
        });
    }
}
