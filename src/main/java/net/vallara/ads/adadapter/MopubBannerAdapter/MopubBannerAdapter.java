/*
 * Loads a MoPub banner through the VendorAd flow. initSDK decides whether the adapter is built at
 * all, and isSdkSupported and initializeSDK gate each load on the SDK being up. onLoad then either
 * hands the load to the first bidding adapter or builds a MoPubView on the main thread. The load
 * callbacks and release share the view field, and whichever takes the view sets it to null.
 */
package net.vallara.ads.adadapter.MopubBannerAdapter;

import android.app.Application;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.velvoro.camera.editor.master.AdBase;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.MoPubBannerAd;
import com.velvoro.camera.editor.master.MopubSdkHelper;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * MoPub banner adapter (vendor MOPUBBANNER): loads one MoPubView for placementIds[0], or lets its
 * first bidding adapter load.
 */
public class MopubBannerAdapter extends AcbExpressAdapter {
    private MoPubView view;

    public MopubBannerAdapter(Context context, AdConfig3 config) {
        super(context, config);
        // Hands this adapter and its config to MopubSdkHelper; onLoad later treats a non-empty
        // adList as the bidders to use.
        MopubSdkHelper.loadBiddingAdapters(context, config, this);
    }

    public static boolean initSDK(Context context) {
        try {
            // Touching the class fails with an Error, such as NoClassDefFoundError, when the MoPub
            // SDK is not in the app, and then VendorAd.create builds no adapter.
            MoPubView.class.getName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // VendorAd.load calls this reflectively when isSdkSupported is false, passing the step
        // that retries the load.
        MopubSdkHelper.initialize(application, callback, AppGlobals2.getInstance().handler);
    }

    @Override
    public boolean isSdkSupported() {
        return MopubSdkHelper.isInitialized();
    }

    @Override
    public void configure() {
        vendorConfig.setLimits(3600, 100, 5);
    }

    @Override
    protected void onLoad() {
        if (vendorConfig.placementIds.length <= 0) {
            AdLog2.error("MopubBannerAdapter", "onLoad() must have placementId");
            notifyLoadFailed(AdError.create(15));
            return;
        }
        // With bidders present, the first one loads and this method reports nothing itself.
        if (hasAds()) {
            adList.get(0).load();
            return;
        }
        if (!AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
            notifyLoadFailed(AdError.create(14));
            return;
        }
        // MoPubView is a view, so it is created and loaded on the main thread.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            view = new MoPubView(context);
            view.setAdUnitId(vendorConfig.placementIds[0]);
            view.setAutorefreshEnabled(false);
            view.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    // A null view means release has already run, so the load is reported as
                    // failed.
                    if (view == null) {
                        notifyLoadFailed(AdError.create(0, "cancelled"));
                        return;
                    }
                    List<AdBase> ads = new ArrayList<>();
                    ads.add(new MoPubBannerAd(vendorConfig, banner));
                    // The banner now belongs to the MoPubBannerAd; clearing view keeps release
                    // from destroying it.
                    view = null;
                    notifyLoadSucceeded(ads);
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    notifyLoadFailed(AdError.create("Mopub Banner", String.valueOf(errorCode)));
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });
            notifyRequestStart();
            view.loadAd();
        });
    }

    @Override
    public void release() {
        // Posted to the same handler as onLoad's work, so it runs after any pending view creation
        // and still destroys that view.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (view != null) {
                view.setBannerAdListener(null);
                view.destroy();
                view = null;
            }
        });
        super.release();
    }
}
