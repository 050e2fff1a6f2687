/*
 * Starts the MoPub SDK behind static flags that block repeat starts, applies stored GDPR consent
 * to it, and wires bidding sub-adapters under a MoPub interstitial or banner adapter. initialize
 * finds an app id in remote config and posts MoPub.initializeSdk to the given handler. It relies
 * on the SDK listener to apply consent, set sdkInitialized and broadcast completion.
 * sdkInitialized and sdkInitializing are shared by initialize, its posted runnable and that
 * listener. applyGdprConsent does nothing until the SDK reports itself initialized.
 */
package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;

public final class MopubSdkHelper {

    /**
     * Set only by the SDK listener; from then on initialize just runs its callback.
     */
    private static boolean sdkInitialized;
    /**
     * True from the moment initializeSdk returns until the listener fires; if initializeSdk throws
     * it stays false, so a later initialize can try again.
     */
    private static boolean sdkInitializing = false;

    /**
     * Posted to the main handler. Only when GDPR applies does it act: consent state 1 grants
     * consent and any other value revokes it. Consent data links are logged whenever the manager
     * exists.
     */
    public static synchronized void applyGdprConsent() {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MoPub.isSdkInitialized()) {
                    PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
                    if (personalInfoManager != null) {
                        // gdprApplies returns a Boolean that may be null; the null test comes
                        // first so unboxing cannot throw, and null counts as not applying.
                        if (personalInfoManager.gdprApplies() != null && personalInfoManager.gdprApplies()) {
                            // The trace ends in finally, so it closes even if the consent call
                            // throws.
                            String traceId = PerformanceTraceManager.startTrace("adapter_init_gdpr", "vendor", "MOPUB");
                            try {
                                // grant or revoke consent depending on the consent state
                                if (AdController.getManager().getConsentState() == 1) {
                                    personalInfoManager.grantConsent();
                                } else {
                                    personalInfoManager.revokeConsent();
                                }
                            } finally {
                                PerformanceTraceManager.endTrace(traceId);
                            }

                            if (AdController.getManager().getConsentState() == 1) {
                                personalInfoManager.grantConsent();
                            } else {
                                personalInfoManager.revokeConsent();
                            }
                        }

                        ConsentData consentData = personalInfoManager.getConsentData();
                        AdLog2.info("MopubAdCommon", "Mopub is collect " + MoPub.canCollectPersonalInformation());
                        AdLog2.info("MopubAdCommon", consentData.getCurrentPrivacyPolicyLink());
                        AdLog2.info("MopubAdCommon", consentData.getCurrentVendorListLink());
                    } else {
                        AdLog2.info("MopubAdCommon", "PersonalInfoManager is empty");
                    }
                } else {
                    AdLog2.info("MopubAdCommon", "Mopub is not initialized!!!");
                }

            }
        });

    }

    /**
     * Builds one VendorAd per entry of the request's biddingIds list and stores them as vendorAd's
     * adList. vendorAd must be a MopubInterstitialAdapter or a MopubBannerAdapter; any other type
     * fails at the banner cast. With no entries, adList becomes an empty list.
     */
    static public void loadBiddingAdapters(final Context context, AdConfig3 request, final VendorAd vendorAd) {
        List<VendorAd> bidAdapters = new ArrayList<>();

        List<Map<String, Object>> bidPlacements = AdConfigReader.readList(request.config, "biddingIds");
        if (bidPlacements != null && bidPlacements.size() > 0) {
            for (int i = 0; i < bidPlacements.size(); i++) {
                Map<String, Object> bidPlacement = bidPlacements.get(i);
                // Each entry map is changed in place: its "biddingIds" value is overwritten, and
                // the request's first ad id is appended to its "ids" list if absent. This needs
                // request.placementIds to be non-empty and every entry to carry an "ids" list.
                bidPlacement.put("biddingIds", "MOPUB");
                List<String> bidAdIds = (List<String>) (bidPlacement.get("ids"));
                if (!bidAdIds.contains(request.placementIds[0])) {
                    bidAdIds.add(request.placementIds[0]);
                }
                AdConfig3 bidConfig = AdConfig3.createAdConfig(bidPlacement, request.placement, request.type);
                // Sharing the request's group makes getInfoString on the bidding ads report the
                // parent's group.
                bidConfig.group = request.group;
                // create can return null; such an entry is logged and left out of the list.
                VendorAd bidAdapter = VendorAd.create(context, bidConfig);
                if (bidAdapter != null) {
                    bidAdapter.loadCallback = new VendorAd.LoadCallback() {
                        @Override
                        public void onResult(List<AdBase> ads, AdError error) {
                            // Success needs a non-null list and no error; anything else is passed
                            // on as a failure, with an error that may be null.
                            if ((ads != null) && (error == null)) {
                                if (vendorAd instanceof MopubInterstitialAdapter) {
                                    ((MopubInterstitialAdapter) vendorAd).notifyLoadSucceeded(ads);
                                } else {
                                    ((MopubBannerAdapter) vendorAd).notifyLoadSucceeded(ads);
                                }
                            } else {
                                if (vendorAd instanceof MopubInterstitialAdapter) {
                                    ((MopubInterstitialAdapter) vendorAd).notifyLoadFailed(error);
                                } else {
                                    ((MopubBannerAdapter) vendorAd).notifyLoadFailed(error);
                                }
                            }
                        }
                    };

                    bidAdapters.add(bidAdapter);
                } else {
                    AdLog2.error("MopubAdCommon", bidConfig.vendor.name + " create failed!");
                }
            }
        }
        // The new list replaces any earlier adList, even when empty.
        if (vendorAd instanceof MopubInterstitialAdapter) {
            MopubInterstitialAdapter mopubInterstitialAdapter = (MopubInterstitialAdapter) vendorAd;
            mopubInterstitialAdapter.adList = bidAdapters;
            AdLog2.error("MopubAdCommon", "hasBidVendorAdapter: " + mopubInterstitialAdapter.hasAds());
        } else {
            MopubBannerAdapter mopubBannerAdapter = (MopubBannerAdapter) vendorAd;
            mopubBannerAdapter.adList = bidAdapters;
            AdLog2.error("MopubAdCommon", "hasBidVendorAdapter: " + mopubBannerAdapter.hasAds());
        }
    }

    /**
     * If initialization already finished, the callback runs synchronously on the calling thread.
     * The app id is looked up under mopubnative, then mopubbanner, then mopubinterstitial; if none
     * is found, the callback runs and the SDK is never started.
     */
    public static synchronized void initialize(final Application application, final Runnable callback, final Handler handler) {
        if (sdkInitialized) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        String appId = RemoteConfig2.getString("",
                new String[]{"adAdapter", "mopubnative", "appid"});
        if (TextUtils.isEmpty(appId)) {
            appId = RemoteConfig2.getString("",
                    new String[]{"adAdapter", "mopubbanner", "appid"});
        }
        if (TextUtils.isEmpty(appId)) {
            appId = RemoteConfig2.getString("",
                    new String[]{"adAdapter", "mopubinterstitial", "appid"});
        }
        if (TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        final String appid = appId;

        final SdkInitializationListener listener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                AdController.getManager();
                MopubSdkHelper.applyGdprConsent();
                sdkInitialized = true;
                sdkInitializing = false;
                AdBroadcaster.sendBroadcast("net.vallara.ads.adadapter.MOPUB_INITIALIZESDK_FINISH");
            }
        };


        // Handler() binds to the calling thread's Looper, so the caller needs one; the callback is
        // posted back to that thread, not to the handler passed in.
        final Handler mainHandler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecked on the handler thread because several initialize calls can queue
                    // runnables before the first one runs.
                    if (sdkInitialized || sdkInitializing) {
                        return;
                    }

                    AdLog2.info("MopubAdCommon", "initialize");
                    String traceId = PerformanceTraceManager.startTrace("adapter_init", "vendor", "MOPUB");
                    try {
                        SdkConfiguration config = new SdkConfiguration.Builder(appid).build();

                        MoPub.initializeSdk(application.getApplicationContext(), config, listener);
                    } finally {
                        PerformanceTraceManager.endTrace(traceId);
                    }

                    sdkInitializing = true;

                } catch (Throwable throwable) {
                    AdLog2.debug("MopubAdCommon", "init exception:  " + Log.getStackTraceString(throwable));
                } finally {
                    // The callback is posted whether the start was skipped, made or threw, without
                    // waiting for the SDK listener, so it does not signal that initialization is
                    // done; the listener's broadcast does.
                    if (callback != null) {
                        mainHandler.post(callback);
                    }
                }
            }
        });
    }

    public static synchronized boolean isInitialized() {
        return sdkInitialized;
    }
}
