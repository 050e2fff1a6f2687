/*
 * Adapts the MoPub interstitial SDK to the VendorAd load cycle. onLoad first checks for a
 * placement id and then hands the load to the first entry of adList if there is one. Otherwise it
 * asks AdLoadChecker for permission and then builds and loads a MoPubInterstitial in a main-thread
 * post. The SDK listener turns a loaded interstitial into one MoPubInterstitialAd for
 * notifyLoadSucceeded, and turns an error code into notifyLoadFailed. The interstitial field is
 * shared by that post and release(). Setting it to null marks a request as finished or cancelled.
 */
package net.vallara.ads.adadapter.MopubInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.velvoro.camera.editor.master.AdBase;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.MoPubInterstitialAd;
import com.velvoro.camera.editor.master.MopubSdkHelper;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

/**
 * MoPub interstitial adapter (vendor MOPUBINTERSTITIAL): loads one MoPubInterstitial for
 * placementIds[0], or lets its first bidding adapter load.
 */
public class MopubInterstitialAdapter extends AcbInterstitialAdapter {
    /**
     * The request in flight, written and read only inside main-thread posts. It is null before a
     * load, after a successful load and after release.
     */
    private MoPubInterstitial interstitial;

    public MopubInterstitialAdapter(Context context, AdConfig3 config) {
        super(context, config);
        MopubSdkHelper.loadBiddingAdapters(context, config, this);
    }

    /**
     * Touching the class literal throws a linkage Error when the MoPub classes are not on the
     * classpath. The Error is caught and reported as false, so callers can probe for the SDK
     * without crashing.
     */
    public static boolean initSDK(Context context) {
        try {
            MoPubInterstitial.class.getName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // Initialisation is shared with the other MoPub adapters through MopubSdkHelper and runs
        // on the ads worker handler. isSdkSupported reports its state afterwards.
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
        // An empty id list fails at once with code 15, before any SDK object is created.
        if (vendorConfig.placementIds.length <= 0) {
            AdLog2.error("MopubInterstitialAdapter", "onLoad() must have placementId");
            notifyLoadFailed(AdError.create(15));
            return;
        }
        // When adList already holds an ad source, the first one's load() takes the place of this
        // adapter's own request, and nothing else happens here.
        if (hasAds()) {
            adList.get(0).load();
            return;
        }
        // A refused load fails with code 14 and makes no request. The check comes after the adList
        // branch, so a load handed on to adList skips it.
        if (!AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
            notifyLoadFailed(AdError.create(14));
            return;
        }
        // The SDK object is created, given its listener and loaded inside one main-thread post, so
        // onLoad returns before the request starts.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            interstitial = new MoPubInterstitial(context, vendorConfig.placementIds[0]);
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial loaded) {
                    // release() nulls the field on the main thread. A load that arrives after that
                    // is reported as a cancelled failure with code 0 rather than a success.
                    if (interstitial == null) {
                        notifyLoadFailed(AdError.create(0, "cancelled"));
                        return;
                    }
                    List<AdBase> ads = new ArrayList<>();
                    ads.add(new MoPubInterstitialAd(vendorConfig, loaded));
                    // Clearing the field before notifying hands the loaded interstitial to the
                    // MoPubInterstitialAd, so a later release() does not destroy the ad that is
                    // about to be shown.
                    interstitial = null;
                    notifyLoadSucceeded(ads);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial failed, MoPubErrorCode errorCode) {
                    // The error code's text becomes the message. The field stays set, so a later
                    // release() still removes the listener and destroys this interstitial.
                    notifyLoadFailed(AdError.create("Mopub Interstitial", String.valueOf(errorCode)));
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial shown) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial clicked) {
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial dismissed) {
                }
            });
            // The request start is reported after the listener is attached and before load(), so
            // it comes before any result callback.
            notifyRequestStart();
            interstitial.load();
        });
    }

    @Override
    public void release() {
        // The teardown is posted to the same main thread as the load. It therefore runs after a
        // pending load post and sees the object that post created. The listener is removed first,
        // so the destroyed interstitial reports nothing more.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (interstitial != null) {
                interstitial.setInterstitialAdListener(null);
                interstitial.destroy();
                interstitial = null;
            }
        });
        // super.release() runs at once, before the posted teardown.
        super.release();
    }
}
