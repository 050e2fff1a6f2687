package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** When the rate alert comes back (config: from session 3, twice at most) and when it stops for good. */
@RunWith(RobolectricTestRunner.class)
public class RateAlertTest {

    private static void tap(Dialog dialog, int textRes) {
        ViewGroup buttons = dialog.findViewById(R.id.home_rate_buttons);
        String text = dialog.getContext().getString(textRes);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = (TextView) buttons.getChildAt(i);
            if (text.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void laterBringsItBackNextDayAndNopeEndsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPrefs.getInstance(AppConfig.PREFS).putInt(AppConfig.KEY_SESSION_COUNT, 2);
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(activity));

        SharedPrefs.getInstance(AppConfig.PREFS).putInt(AppConfig.KEY_SESSION_COUNT, 3);
        assertTrue(RateAlertHelper.showRateAlertIfNeeded(activity));
        tap(ShadowDialog.getLatestDialog(), R.string.home_rate_later);
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertTrue(RateAlertHelper.showRateAlertIfNeeded(activity));
        tap(ShadowDialog.getLatestDialog(), R.string.home_rate_nope);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(activity));
    }
}
