package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Gates on stickers and filters. The new-version gate (items with needNewVersionToUnlock, and paid
 * filters) and the paid gates stay locked; the rate gate (items with rateToUnlock) opens once the
 * user has followed the rate prompt. Ad and reward-video unlocking are switched by the config.
 */
public final class BeautyStickerConfig {
    private static final String PREF_RATE_PROMPT_DONE = "beauty_sticker_rate_prompt_done";

    private BeautyStickerConfig() {
    }

    /** The home activity's start; nothing of it is kept, as no beauty panel opens over it in this build. */
    public static void init(Activity activity) {
    }

    /** No beauty panel opens over the home screen in this build, so back never has one to close. */
    public static boolean isPanelOpen() {
        return false;
    }

    public static boolean isCaptureMode() {
        return false;
    }

    public static void closePanel() {
    }

    /** The new-version gate: this build is the newest there is, so the gate stays. */
    public static boolean isStickerGated() {
        return true;
    }

    /** The rate gate: shut until the user has followed the rate prompt once. */
    public static boolean isFilterGated() {
        return !SharedPrefs.getInstance().getBoolean(PREF_RATE_PROMPT_DONE, false);
    }

    public static boolean isProLocked() {
        return true;
    }

    public static boolean isMemberLocked() {
        return true;
    }

    /** Whether the user bought the ad-free version: never, in this build. */
    public static boolean isAdDisabled(Context context) {
        return false;
    }

    /** Whether everything is unlocked by a purchase: never, in this build. */
    public static boolean isUnlocked(Context context) {
        return false;
    }

    public static boolean isAdUnlockEnabled() {
        return RemoteConfig2.getBoolean(true, "Application", "Unlock", "AdUnlockEnabled");
    }

    public static boolean isRewardUnlockEnabled() {
        return RemoteConfig2.getBoolean(true, "Application", "Unlock", "RewardUnlockEnabled");
    }

    /** Tells the user that the item needs a newer version of the app. */
    public static void showUnlockDialog(Activity activity, String type, final View.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.core_unlock_new_version, type))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)))
                .show();
    }

    /** Asks the user to rate the app; following the prompt opens the rate gate. */
    public static void showUnlockDialog(Activity activity, final View.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_unlock_rate)
                .setPositiveButton(R.string.core_unlock_rate_button, (DialogInterface dialog, int which) -> {
                    SharedPrefs.getInstance().putBoolean(PREF_RATE_PROMPT_DONE, true);
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
