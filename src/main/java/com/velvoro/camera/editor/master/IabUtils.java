/*
 * getServiceIntent builds the intent that binds the billing service, and the other two helpers
 * read a response code from a reply Bundle and turn it into a readable "code:text" line.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;

/**
 * Helpers of the Play billing v3 protocol.
 */
public final class IabUtils {
    /**
     * Indexed by the code itself, 0 to 8.
     */
    private static final String[] RESPONSE_DESCS = (
            "0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/4:Item unavailable/"
                    + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
    /**
     * Indexed by -1000 minus the code, so -1001 is entry 1.
     */
    private static final String[] IAB_HELPER_DESCS = (
            "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                    + "-1003:Purchase signature verification failed/-1004:Send intent failed/"
                    + "-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/"
                    + "-1008:Unknown error").split("/");

    private IabUtils() {
    }

    /** The intent that binds the Play Store's billing service. */
    public static Intent getServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }

    /** RESPONSE_CODE as an int: absent counts as 0 (OK), an Integer or a Long as its value. */
    public static int getResponseCodeFromBundle(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        // Any other value type is an error rather than a guessed code.
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public static String getResponseDesc(int code) {
        if (code <= -1000) {
            // For example, -1003 gives index 3, "-1003:Purchase signature verification failed";
            // -1009 gives index 9, past the end, so the unknown text follows.
            int index = -1000 - code;
            if (index >= 0 && index < IAB_HELPER_DESCS.length) {
                return IAB_HELPER_DESCS[index];
            }
            return code + ":Unknown IAB Helper Error";
        }
        // Codes from -999 to -1, and from 9 upwards, are answered "code:Unknown".
        if (code < 0 || code >= RESPONSE_DESCS.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESCS[code];
    }
}
