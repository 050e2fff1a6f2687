/*
 * Opens the app's Instagram or Facebook page, from an activity or a fragment, with request code 2.
 * Each target first tries an intent restricted to the native app's package and falls back to a
 * plain web view intent when no activity resolves it. Any exception while starting is swallowed,
 * so a failure leaves the tap silent. The three follow-link flags are constants.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class SocialLinks {
    private static String facebookUrl = "https://m.facebook.com/ExamplePage-100000000000000/";
    private static Uri instagramUri = Uri.parse("https://www.instagram.com/exampleapp");

    public static void openInstagram(Activity activity) {
        try {
            // Exceptions such as ActivityNotFoundException, when no browser can handle the
            // fallback, are caught and ignored.
            activity.startActivityForResult(buildInstagramIntent(activity), 2);
        } catch (Exception e) { }
    }

    public static void openInstagram(Fragment fragment) {
        try {
            // The result returns to the fragment. If the fragment is detached, getActivity() is
            // null, and the resulting NullPointerException is also caught here.
            fragment.startActivityForResult(buildInstagramIntent(fragment.getActivity()), 2);
        } catch (Exception e) { }
    }

    public static void openFacebook(Activity activity) {
        try {
            activity.startActivityForResult(buildFacebookIntent(activity), 2);
        } catch (Exception e) { }
    }

    public static void openFacebook(Fragment fragment) {
        try {
            fragment.startActivityForResult(buildFacebookIntent(fragment.getActivity()), 2);
        } catch (Exception e) { }
    }

    private static Intent buildFacebookIntent(Activity activity) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000/"));
        facebookIntent.setPackage("com.facebook.katana");

        PackageManager packageManager = activity.getPackageManager();
        if(facebookIntent.resolveActivity(packageManager) != null){
            return facebookIntent;
        }

        // The fallback opens the mobile web page in whatever handles https links.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
    }

    private static Intent buildInstagramIntent(Activity activity) {
        // Both the package-restricted intent and the fallback use the same https URI. Only the
        // package restriction differs.
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, instagramUri);
        instagramIntent.setPackage("com.instagram.android");

        PackageManager packageManager = activity.getPackageManager();
        if(instagramIntent.resolveActivity(packageManager) != null){
            return instagramIntent;
        }

        return new Intent(Intent.ACTION_VIEW, instagramUri);
    }

    /**
     * isFollowLinkAvailable, isFollowLinkEnabled and isFollowLinkVisible all return the constant
     * false.
     */
    public static boolean isFollowLinkAvailable() {
        return false;
    }

    public static boolean isFollowLinkEnabled() {
        return false;
    }

    public static boolean isFollowLinkVisible() {
        return false;
    }
}
