/*
 * Drives the single process-wide rewarded video instance for both AdMob and publisher requests.
 * init waits for AdmobSdkInitializer and reports success or failure through the base class.
 * loadAd2 registers the caller's callback and then, on the main handler, attaches the shared
 * listener and starts one request. The listener reports load, failure, display, click, close and
 * reward events. requestId holds the trace of the latest request and is ended by whichever load
 * callback arrives.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.internal.ads.zzzc;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class AdmobRewardManager extends BaseRewardManager {
    /**
     * Every event from rewardListener, and the consent failure in loadAd2, is reported under this
     * key.
     */
    public static String rewardAdKey = "googleRewardAd";

    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that reads a
     * non-null value sees a fully constructed manager.
     */
    private static volatile AdmobRewardManager instance;

    /**
     * One field shared by all loads, so each request overwrites the trace id of the one before.
     */
    private String requestId;

    public static AdmobRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardManager();
                }
            }
        }
        return instance;
    }

    private AdmobRewardManager() {

    }

    @Override
    public final void init(android.app.Application application, final Handler handler, final Runnable callback) {
        // The initializer's callback decides success only by asking isInitialized() when it runs.
        AdmobSdkInitializer.initSdk(application, new Runnable() {
            @Override
            public void run() {
                if (AdmobSdkInitializer.isInitialized()) {
                    onSdkInitSucceeded(handler, callback);
                } else {
                    onSdkInitFailed(handler, callback);
                }
            }
        }, handler);
    }

    /**
     * The config is read from the adapter's vendorConfig, and the adapter is registered for the result. If the load checker refuses, failure code 14
     * is reported under the given adKey; otherwise the whole request runs on the main handler.
     */
    @Override
    public final void loadAd2(String adKey, AdapterBase.LoadCallback adapter) {
        AdmobRewardedVideoAdapter rewardedVideoAdapter = ((AdmobRewardedVideoAdapter) adapter);
        final AdConfig3 adConfig = rewardedVideoAdapter.vendorConfig;
        addCallback(adKey, adapter);
        if (AdLoadChecker.canLoadAd(AdEnvironment.getContext(), adConfig.vendor)) {
            AppGlobals2.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Context context = AdEnvironment.getContext();
                    // The listener is set on every load, before the request, so the shared
                    // instance reports to this manager.
                    zzzc.zzqq().getRewardedVideoAdInstance(context).setRewardedVideoAdListener(rewardListener);
                    // A vendor named "admobrewardedvideo" in any letter case gets a plain
                    // AdRequest. Any other vendor name gets a PublisherAdRequest.
                    if (adConfig.vendor.name.equalsIgnoreCase("admobrewardedvideo")) {
                        // With personalized ads disallowed and AdmobSdkInitializer.huaweiMode set,
                        // failure is reported and no request is made.
                        if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed() && AdmobSdkInitializer.huaweiMode) {
                            notifyLoadFailed(rewardAdKey, AdError.create(adConfig.vendor.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
                            return;
                        }
                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        if (!TextUtils.isEmpty(adConfig.requestTag)) {
                            requestBuilder.setRequestTag(adConfig.requestTag);
                        }

                        if (AdLog2.isEnabled()) {
                            // In debug builds a second unit id, if present, is added as a test
                            // device. placementIds[0] is always used as the ad unit, so an empty array
                            // throws.
                            if (adConfig.placementIds.length > 1) {
                                requestBuilder.addTestDevice(adConfig.placementIds[1]);
                            }
                        }

                        // Adds npa=1 when personalized ads are not allowed. max_ad_content_rating
                        // is added unless the configured rating equals "unknow". Both travel as
                        // AdMobAdapter network extras.
                        Bundle b = new Bundle();

                        if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed()) {
                            b.putString("npa", "1");
                        }

                        if (!AdConfigLoader.getInstance().maxAdContentRating.equals("unknow")) {
                            b.putString("max_ad_content_rating", AdConfigLoader.getInstance().maxAdContentRating);
                        }

                        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, b);
                        AdRequest request = requestBuilder.build();
                        // The trace starts just before loadAd and is ended by
                        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
                        requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "ADMOBREWARD");
                        Context context1 = AdEnvironment.getContext();
                        zzzc.zzqq().getRewardedVideoAdInstance(context1).loadAd(adConfig.placementIds[0], request);
                    } else {
                        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                        if (!TextUtils.isEmpty(adConfig.requestTag)) {
                            builder.setRequestTag(adConfig.requestTag);
                        }

                        Bundle extras = new Bundle();
                        if (!AdConfigLoader.getInstance().isPersonalizedAdsAllowed()) {
                            extras.putString("npa", "1");
                        }

                        if (!AdConfigLoader.getInstance().maxAdContentRating.equals("unknow")) {
                            extras.putString("max_ad_content_rating", AdConfigLoader.getInstance().maxAdContentRating);
                        }

                        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

                        if (AdLog2.isEnabled()) {
                            if (adConfig.placementIds.length > 1) {
                                builder.addTestDevice(adConfig.placementIds[1]);
                            }
                        }

                        // Only this branch signals request start. A failed cast or call is
                        // swallowed so the request still goes out.
                        try {
                            ((VendorAd) adapter).notifyRequestStart();
                        } catch (Throwable ignored) {
                        }
                        requestId = PerformanceTraceManager.startTrace("adapter_request_async", "vendor", "ADMOBREWARD");
                        Context context1 = AdEnvironment.getContext();
                        zzzc.zzqq().getRewardedVideoAdInstance(context1).loadAd(adConfig.placementIds[0], builder.build());
                    }
                }
            });
        } else {
            notifyLoadFailed(adKey, AdError.create(14));
        }
    }

    @Override
    public final void showAd(String adKey) {
        Context context = AdEnvironment.getContext();
        // Does nothing, and reports nothing, when no ad is loaded. adKey is not used.
        if (zzzc.zzqq().getRewardedVideoAdInstance(context).isLoaded()) {
            final Context context1 = AdEnvironment.getContext();
            zzzc.zzqq().getRewardedVideoAdInstance(context1).show();
        }
    }

    @Override
    public final void destroyAd(String adKey) {
        Context context = AdEnvironment.getContext();
        // adKey is not used, so this destroys the one shared instance.
        zzzc.zzqq().getRewardedVideoAdInstance(context).destroy(AdEnvironment.getContext());
    }

    /**
     * Reward delivery is posted to the main handler through RewardRunnable. The other events are
     * forwarded directly from the SDK callback.
     */
    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            PerformanceTraceManager.endTrace(requestId);
            notifyLoaded(rewardAdKey);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            PerformanceTraceManager.endTrace(requestId);
            notifyLoadFailed(rewardAdKey, AdError.create("Admob Rewarded Video", i));
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            AdLog2.debug("AcbAdmobRewardManager", "on Ad reward");
            AppGlobals2.getInstance().mainHandler.post(new RewardRunnable(AdmobRewardManager.this, rewardAdKey));
        }

        // Video start and completion are not forwarded. The reward arrives only through
        // onRewarded.
        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdLog2.debug("AcbAdmobRewardManager", "on Ad Display");
            notifyDisplayed(rewardAdKey);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdLog2.debug("AcbAdmobRewardManager", "On Ad Closed");
            notifyClosed(rewardAdKey);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the application is counted as a click.
            AdLog2.debug("AcbAdmobRewardManager", "on Ad clicked");
            notifyClicked(rewardAdKey);
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };
}
