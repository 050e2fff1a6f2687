package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A user in the EU must answer the consent dialog before the splash moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class GdprConsentTest {

    @Test
    public void euUserAgreesThenReachesMainScreen() {
        assertTrue(GdprManager.isGdprUser());
        assertEquals(GdprManager.ConsentState.TO_BE_CONFIRMED, GdprManager.getConsentState());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The ad wait does not run out while the dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        dialog.findViewById(R.id.button_continue).performClick();
        assertEquals(GdprManager.ConsentState.ACCEPTED, GdprManager.getConsentState());
        assertTrue(!dialog.isShowing());
        // The splash ad that loaded meanwhile shows now; the user skips it.
        shadowOf(Looper.getMainLooper()).idle();
        splash.get().findViewById(R.id.a5c).performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
