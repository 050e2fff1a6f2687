/*
 * Drives the countdown dialog on Robolectric's paused main looper. The confirm button starts
 * unclickable with a three-second label and counts down as the test moves the clock forward. At
 * zero it becomes clickable, and a click calls the listener and dismisses the dialog.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownDialogTest {
    @Test
    public void confirmUnlocksAfterThreeSecondsThenConfirms() {
        CountdownDialog dialog = new CountdownDialog(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light));
        // A one-element array lets the lambda set a flag the test reads afterwards, since a lambda
        // can only capture effectively final locals.
        boolean[] confirmed = {false};
        dialog.listener = () -> confirmed[0] = true;
        dialog.show();
        Button confirm = dialog.findViewById(R.id.abx);
        assertEquals("Confirm(3s)", confirm.getText().toString());
        assertFalse(confirm.isClickable());

        // One second moves the label from 3s to 2s. Two more seconds reach zero, where the suffix
        // is dropped and the button turns clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Confirm(2s)", confirm.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Confirm", confirm.getText().toString());
        assertTrue(confirm.isClickable());

        confirm.performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
