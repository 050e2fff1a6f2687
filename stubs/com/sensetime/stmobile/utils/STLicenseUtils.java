package com.sensetime.stmobile.utils;

import android.content.Context;

/**
 * Stand-in for the SenseTime licence check. No licence is held: it always refuses.
 */
public final class STLicenseUtils {
    private STLicenseUtils() {
    }

    public static boolean checkLicense(Context context) {
        return false;
    }
}
