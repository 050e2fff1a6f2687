/*
 * Asks the frequency-cap content provider whether an ad for the given vendor config may load,
 * sending the config in a Bundle and reading back a boolean.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;

import net.vallara.ads.base.FrequencyCapProvider;

public final class AdLoadChecker {

    public static boolean canLoadAd(Context context, AdVendor adVendor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("adapterconfig", adVendor);
        Bundle callRet = ProviderCaller.callWithContext(context, FrequencyCapProvider.getContentUri(context), "canLoadAdAndRecordLoadingAd", bundle);
        // A null reply, or a reply without the CanLoadAd key, counts as not allowed, because
        // Bundle.getBoolean returns false for a missing key.
        return callRet != null && callRet.getBoolean("CanLoadAd");
    }
}
