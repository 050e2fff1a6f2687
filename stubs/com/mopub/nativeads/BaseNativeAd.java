// Stand-in for the MoPub native ad base: the listener its view events go to.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {

    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private NativeEventListener nativeEventListener;

    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    protected NativeEventListener getNativeEventListener() {
        return nativeEventListener;
    }

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();
}
