package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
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

    /** The app reads the wall clock, so the "later" time is moved back by a day and an hour. */
    private static void dayPasses() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        long later = prefs.getLong("rate_alert_later_click_time", -1L);
        if (later != -1L) {
            prefs.putLong("rate_alert_later_click_time", later - TimeUnit.HOURS.toMillis(25));
        }
    }

    /** The counters live in prefs, which one test may leave behind for the next. */
    @Before
    public void neverShownBefore() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.putInt("rate_alert_showed_times", 0);
        prefs.putLong("rate_alert_later_click_time", -1L);
    }

    private static Activity thirdSession() {
        SharedPrefs.getInstance(AppConfig.PREFS).putInt(AppConfig.KEY_SESSION_COUNT, 3);
        return Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void laterBringsItBackNextDayForTheLastTime() {
        SharedPrefs.getInstance(AppConfig.PREFS).putInt(AppConfig.KEY_SESSION_COUNT, 2);
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(Robolectric.setupActivity(Activity.class)));

        Activity activity = thirdSession();
        assertTrue(RateAlertHelper.showRateAlertIfNeeded(activity));
        tap(ShadowDialog.getLatestDialog(), R.string.home_rate_later);
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(activity));

        dayPasses();
        assertTrue(RateAlertHelper.showRateAlertIfNeeded(activity));
        // The second showing is the last one allowed, so it offers no "later".
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.home_rate_buttons);
        assertEquals(3, buttons.getChildCount());
    }

    @Test
    public void nopeEndsIt() {
        Activity activity = thirdSession();
        assertTrue(RateAlertHelper.showRateAlertIfNeeded(activity));
        tap(ShadowDialog.getLatestDialog(), R.string.home_rate_nope);
        dayPasses();
        assertFalse(RateAlertHelper.showRateAlertIfNeeded(activity));
    }
}
