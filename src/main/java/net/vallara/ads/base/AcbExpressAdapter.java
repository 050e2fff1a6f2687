package net.vallara.ads.base;

import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig3;
import com.velvoro.camera.editor.master.VendorAd;

/**
 * Base of the adapters whose ads are banner (express) views.
 */
public abstract class AcbExpressAdapter extends VendorAd {
    public AcbExpressAdapter(Context context, AdConfig3 config) {
        super(context, config);
    }
}
