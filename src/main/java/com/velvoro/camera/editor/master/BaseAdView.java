package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.View;

/**
 * Base of the banner ads: a view of the config's size. A 320x480 banner can be shown as an
 * interstitial.
 */
public abstract class BaseAdView extends AdBase {

    /** Hears the clicks of this banner when it is shown inside another ad (InterstitialAdWrapper). */
    public Runnable clickListener;

    public BaseAdView(AdConfig3 config) {
        super(config);
    }

    public abstract View getView(Context context);

    public AdConfig3.Size getSize() {
        return config.getSize();
    }

    public void notifyAdClicked() {
        AdLogHelper.postRepeatedEvent("ad_click", AdLogHelper.buildAdParams(config), 1);
        if (clickListener != null) {
            clickListener.run();
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
