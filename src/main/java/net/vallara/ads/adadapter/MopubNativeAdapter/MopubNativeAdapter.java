/*
 * Adapts MoPub native ads to the VendorAd load cycle. onLoad checks for a placement id and for
 * load permission, then creates a MoPubNative with a listener in a main-thread post and calls
 * makeRequest. A delivered NativeAd is wrapped in one MopubNativeAd for notifyLoadSucceeded, and a
 * NativeErrorCode becomes notifyLoadFailed. The moPubNative field, shared by that post and
 * release(), is null once a request has succeeded or been released. The listener relies on this to
 * tell a cancelled load apart.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.velvoro.camera.editor.master.AdBase;
import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.AdError;
import com.velvoro.camera.editor.master.AdLoadChecker;
import com.velvoro.camera.editor.master.AdLog2;
import com.velvoro.camera.editor.master.AppGlobals2;
import com.velvoro.camera.editor.master.MopubNativeAd;
import com.velvoro.camera.editor.master.MopubSdkHelper;
import com.velvoro.camera.editor.master.VendorAd;

import java.util.ArrayList;
import java.util.List;

/**
 * MoPub native adapter (vendor MOPUBNATIVE): loads one MoPub native ad for placementIds[0] and
 * hands it on as a MopubNativeAd.
 */
public class MopubNativeAdapter extends VendorAd {
    /**
     * Non-null only while a request is pending. Only main-thread posts touch it.
     */
    private MoPubNative moPubNative;

    public MopubNativeAdapter(Context context, AdConfig3 config) {
        super(context, config);
    }

    /**
     * Reports false when the MoPub native classes cannot be linked, by catching the Error that
     * touching the class literal throws.
     */
    public static boolean initSDK(Context context) {
        try {
            MoPubNative.class.getName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(Application application, Runnable callback) {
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
        // With no placement id configured, the load fails with code 15 before any SDK object
        // exists.
        if (vendorConfig.placementIds.length <= 0) {
            AdLog2.error("MopubNativeAdapter", "onLoad() must have placementId");
            notifyLoadFailed(AdError.create(15));
            return;
        }
        // A refused load fails with code 14 and makes no request.
        if (!AdLoadChecker.canLoadAd(context, vendorConfig.vendor)) {
            notifyLoadFailed(AdError.create(14));
            return;
        }
        // The loader is built and its request started in one main-thread post, after onLoad has
        // returned.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            moPubNative = new MoPubNative(context, vendorConfig.placementIds[0], new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    // The load was cancelled by release(). No MopubNativeAd will own the delivered
                    // ad, so it is destroyed here and the load is reported as failed with code 0.
                    if (moPubNative == null) {
                        nativeAd.destroy();
                        notifyLoadFailed(AdError.create(0, "cancelled"));
                        return;
                    }
                    List<AdBase> ads = new ArrayList<>();
                    ads.add(new MopubNativeAd(vendorConfig, context, nativeAd));
                    // Nulling the field marks the request done, so a later release() has no loader
                    // to destroy.
                    moPubNative = null;
                    notifyLoadSucceeded(ads);
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // The field stays set on failure, so release() still destroys this loader.
                    notifyLoadFailed(AdError.create("Mopub Native", String.valueOf(errorCode)));
                }
            });
            // Reported after the loader is built and before makeRequest, so it comes before any
            // result.
            notifyRequestStart();
            moPubNative.makeRequest();
        });
    }

    @Override
    public void release() {
        // Posted to the main thread like the load, so it runs after a pending load post and sees
        // the loader that post created.
        AppGlobals2.getInstance().mainHandler.post(() -> {
            if (moPubNative != null) {
                moPubNative.destroy();
                moPubNative = null;
            }
        });
        super.release();
    }
}
