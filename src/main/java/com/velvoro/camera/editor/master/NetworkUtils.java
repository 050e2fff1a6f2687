/*
 * Reports whether any network known to the system ConnectivityManager is currently connected,
 * using the context from AppContext.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *
 * <p>
 *     Network utility. </p>
 *
 *
 */
public final class NetworkUtils {

    /**
     *
     * <p>
     *     Verify whether the phone networks are available. </p>
     *
     * @return
     *         Returns true if network is available. </p>
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Returns true at the first entry that reports isConnected; entries with a null state
            // are skipped, and a missing service or a null array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() != null) {
                        if (isNetworkConnected(anInfo)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private static boolean isNetworkConnected(NetworkInfo networkInfo) {
        if (networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
