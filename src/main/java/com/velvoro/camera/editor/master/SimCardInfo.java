package com.velvoro.camera.editor.master;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The country of the SIM card, else of the mobile network, as an ISO code.
 */
public final class SimCardInfo {
    private static final SimCardInfo INSTANCE = new SimCardInfo();

    private SimCardInfo() {
    }

    public static SimCardInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: an empty string when there is neither a SIM nor a network country.
     */
    public String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return "";
        }
        String country = telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = telephony.getNetworkCountryIso();
        }
        return country == null ? "" : country;
    }
}
