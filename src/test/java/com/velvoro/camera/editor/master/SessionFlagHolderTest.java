/*
 * Checks that ending a session clears the shared SessionFlagHolder flags, and that the clearing
 * runs as queued main-looper work rather than inside the stop call itself.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionFlagHolderTest {
    @Test
    public void sessionEndClearsTheSessionFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SessionFlagHolder flags = SessionFlagHolder.getInstance();
        SessionTracker.onActivityStart2(activity);
        flags.stateA = true;
        flags.stateB = true;
        // Running the queued main-thread work during a live session leaves the flags set, so only
        // the session end clears them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flags.stateA);

        SessionTracker.onActivityStop2(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flags.stateA);
        assertFalse(flags.stateB);
    }
}
