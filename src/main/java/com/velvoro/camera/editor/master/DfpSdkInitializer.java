package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the Google Ad Manager SDK once, and builds the bidding adapters of a DFP adapter.
 */
public final class DfpSdkInitializer {
    /** Set when the SDK must not run on API 24+ (a known WebView fault of some builds). */
    public static boolean restricted = false;

    private DfpSdkInitializer() {
    }

    /** The same Google mobile ads SDK as AdMob's: started once, by AdmobSdkInitializer. */
    public static void initSdk(Application application, Runnable callback, Handler handler) {
        AdmobSdkInitializer.initSdk(application, callback, handler);
    }

    public static boolean isInitialized() {
        return AdmobSdkInitializer.isInitialized();
    }

    /**
     * Gives the adapter one bidding adapter per entry of its config's "biddingIds" list (always a
     * list, maybe empty); a bidder's result is reported as the adapter's.
     */
    public static void attach(Context context, AdConfig3 config, final VendorAd adapter) {
        List<VendorAd> bidders = new ArrayList<>();
        for (Map<String, Object> entry : AdConfigReader.readList(config.config, "biddingIds")) {
            AdConfig3 bidConfig = AdConfig3.createAdConfig(entry, config.placement, config.type);
            bidConfig.group = config.group;
            VendorAd bidder = VendorAd.create(context, bidConfig);
            if (bidder != null) {
                // the bid's result is the adapter's result
                bidder.loadCallback = new VendorAd.LoadCallback() {
                    @Override
                    public void onResult(List<AdBase> ads, AdError error) {
                        if (!ads.isEmpty()) {
                            adapter.notifyLoadSucceeded(ads);
                        } else {
                            adapter.notifyLoadFailed(error != null ? error : AdError.create(20));
                        }
                    }
                };
                bidders.add(bidder);
            } else {
                AdLog2.error("DfpSdkInitializer", bidConfig.vendor.name + " create failed!");
            }
        }
        adapter.adList = bidders;
    }
}
