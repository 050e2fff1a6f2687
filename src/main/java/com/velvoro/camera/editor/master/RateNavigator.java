/*
 * Opens the store listing for the running package from the application context, trying the market
 * scheme first and the web address second; when neither opens it only logs a warning.
 */
package com.velvoro.camera.editor.master;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the Play Store app, else on the Play Store web site.
 */
public final class RateNavigator {
    private RateNavigator() {
    }

    public static void open() {
        Context context = AppContext.getContext();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is required because the start comes from the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                Logger2.warn("no app can open the store page");
            }
        }
    }
}
