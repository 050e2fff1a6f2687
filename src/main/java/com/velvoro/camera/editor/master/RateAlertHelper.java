/*
 * Decides whether to show a rate-the-app dialog using remote config and counters stored in
 * SharedPrefs, picks one of four dialog types from remote config, and wires button callbacks that
 * record the user's choice. showRateAlertIfNeeded reads rate_alert_showed_times and
 * rate_alert_later_click_time, shows the dialog, then increments the show count. Rate now, nope,
 * dismiss and cancel clear the stored later time, while later stores the current time, and that
 * time gates the next showing.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import java.util.concurrent.TimeUnit;

public class RateAlertHelper {
    private static final String TAG = "eyy";

    /**
     * Because && binds tighter than ||, either branch alone allows a showing. With the defaults
     * (sessionId 1, showTimes 2), the first showing needs the flag on, at least one session and
     * zero showings. After later is chosen at time T, another showing needs more than a day past T
     * and fewer than 2 showings.
     */
    public static boolean showRateAlertIfNeeded(final Activity activity) {
        // Shown once when enabled and the session threshold is reached, or again
        // more than a day after "later" was chosen, until the show limit is hit.
        if (!(RemoteConfig2.getBoolean(false, "Application", "RateAlert", "enable") &&
                RemoteConfig2.getInt(1, "Application", "RateAlert", "sessionId") <= AppConfig.getSessionCount() &&
                SharedPrefs.getInstance().getInt("rate_alert_showed_times", 0) == 0 ||
                SharedPrefs.getInstance().getLong("rate_alert_later_click_time", -1L) != -1L &&
                    System.currentTimeMillis() - SharedPrefs.getInstance().getLong("rate_alert_later_click_time", System.currentTimeMillis()) >
                            TimeUnit.DAYS.toMillis(1L) &&
                    SharedPrefs.getInstance().getInt("rate_alert_showed_times", 0) < getMaxShowTimes())) {
            return false;
        }
        // False only on the final allowed showing. For example, with showTimes 2 and one showing
        // recorded, 1 equals 2 minus 1, so the dialog is built with false.
        final boolean notLastChance = SharedPrefs.getInstance().getInt("rate_alert_showed_times", 0) != getMaxShowTimes() - 1;
        EventLogger.logEvent("rate_alert_show");
        RateDialogBase dialog;
        final String dialogType = RemoteConfig2.getString("0", "Application", "RateAlert", "CurrentType");
        // Types 0 and 1 get button handlers here, types 2 and 3 are built without any, and unknown
        // values fall to type 0.
        switch (dialogType) {
            case "0":
            default:
                dialog = new RateDialogButtons(activity, notLastChance);
                RateDialogButtons rateDialogButtons = (RateDialogButtons) dialog;
                rateDialogButtons.rateNowButton = view -> onRateNowClick(view);
                rateDialogButtons.nopeButton = view -> onNopeClick(view);
                rateDialogButtons.laterButton = view -> onLaterClick(view);
                rateDialogButtons.dismissButton = view -> onDismissClick(view);
                dialog.setOnCancelListener(dialog2 -> onDialogCancel(dialog2));
                break;
            case "1":
                dialog = new RateDialogSimple(activity, notLastChance);
                RateDialogSimple rateDialogSimple = (RateDialogSimple) dialog;
                rateDialogSimple.laterButton = view -> onLaterClick(view);
                rateDialogSimple.nopeButton = view -> onNopeClick(view);
                break;
            case "2":
                dialog = new RateStarsDialog(activity);
                break;
            case "3":
                dialog = new RateFeedbackDialog(activity);
                break;
        }
        dialog.show();
        // The count grows after show() for every dialog type, and every path that reaches here
        // returns true.
        int showedTimes = SharedPrefs.getInstance().getInt("rate_alert_showed_times", 0);
        SharedPrefs.getInstance().putInt("rate_alert_showed_times", showedTimes + 1);
        return true;
    }

    private static int getMaxShowTimes() {
        return RemoteConfig2.getInt(2, "Application", "RateAlert", "showTimes");
    }

    private static void onRateNowClick(View view) {
        rateNow();
    }

    private static void rateNow() {
        EventLogger.logEvent("custom_theme_simulate_rate_ratenow_clicked");
        RateNavigator.open();
        clearLaterClickTime();
    }

    private static void onNopeClick(View view) {
        dismissForever();
    }

    private static void onLaterClick(View view) {
        recordLaterClickTime();
    }

    private static void onDismissClick(View view) {
        dismissForever();
    }

    private static void onDialogCancel(DialogInterface dialogInterface) {
        dismissForever();
    }

    private static void recordLaterClickTime() {
        SharedPrefs.getInstance().putLong("rate_alert_later_click_time", System.currentTimeMillis());
    }

    /**
     * Also clears the later time, which makes the second branch of the show check fail from then
     * on.
     */
    private static void dismissForever() {
        SharedPrefs.getInstance().putBoolean("rate_alert_nope_click", true);
        clearLaterClickTime();
    }

    private static void clearLaterClickTime() {
        SharedPrefs.getInstance().putLong("rate_alert_later_click_time", -1L);
    }
}
