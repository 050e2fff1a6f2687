/*
 * Checks how SessionTracker bounds a session. A session begins at the first activity start and
 * raises the stored session count once. It ends only when a stop reports the end, whether that
 * stop comes from a real app screen's lifecycle or from direct calls to the tracker.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    @Test
    public void appScreensReportTheirStartsAndStops() {
        int before = AppConfig.getSessionCount();
        ActivityController<ZodiacIntroActivity> screen = Robolectric.buildActivity(ZodiacIntroActivity.class).setup();
        assertTrue(SessionTracker.isSessionStarted());
        assertEquals(before + 1, AppConfig.getSessionCount());
        // Pausing and stopping the only started screen closes the session, so the screen's own
        // lifecycle reports to the tracker without any direct call.
        screen.pause().stop();
        assertFalse(SessionTracker.isSessionStarted());
    }

    @Test
    public void sessionRunsFromFirstStartToLastStop() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        int before = AppConfig.getSessionCount();

        SessionTracker.onActivityStart2(first);
        SessionTracker.onActivityStart2(second);
        // Stopping one of two started activities with false leaves the session running, and the
        // count has risen only once across both starts.
        SessionTracker.onActivityStop2(first, false);
        assertTrue(SessionTracker.isSessionStarted());
        assertEquals(before + 1, AppConfig.getSessionCount());

        SessionTracker.onActivityStop2(second, true);
        assertFalse(SessionTracker.isSessionStarted());
        SessionTracker.onActivityStart2(first);
        assertEquals(before + 2, AppConfig.getSessionId());
    }
}
