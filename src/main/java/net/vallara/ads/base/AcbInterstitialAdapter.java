package net.vallara.ads.base;

import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.VendorAd;

/**
 * Base of the adapters whose ads are interstitials.
 */
public abstract class AcbInterstitialAdapter extends VendorAd {
    public AcbInterstitialAdapter(Context context, AdConfig3 config) {
        super(context, config);
    }
}
