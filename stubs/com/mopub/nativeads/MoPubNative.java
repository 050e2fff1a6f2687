// Stand-in for the MoPub native ad loader: a request answers, without network, with a static test
// ad (text assets only) through the listener, or NETWORK_NO_FILL for an empty unit id.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        handler.post(() -> {
            MoPubNativeNetworkListener l = listener;
            if (l == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
            StaticNativeAd ad = new StaticNativeAd();
            ad.setTitle("Test MoPub ad");
            ad.setText("A test ad made without network.");
            ad.setCallToAction("Open");
            l.onNativeLoad(new NativeAd(ad));
        });
    }

    public void destroy() {
        listener = null;
    }
}
