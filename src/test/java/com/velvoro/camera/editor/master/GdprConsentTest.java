/*
 * Follows one user, treated as an EU user under the German locale qualifier, through the consent
 * flow in order. The splash shows a consent dialog and holds back its next screen. Accepting on
 * the policy page opened from the dialog's link records ACCEPTED and closes the dialog, after
 * which the splash moves on to the main screen. Later, the settings switch withdraws consent only
 * once a confirm dialog's button is pressed. Each step reads the consent state from GdprManager.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tormerio.app.framework.GdprConsentReadActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Consent of a user in the EU: asked by the splash before it moves on, withdrawn in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class GdprConsentTest {

    @Test
    public void euUserAgreesAtStartAndWithdrawsInSettings() {
        assertTrue(GdprManager.isGdprUser());
        assertEquals(GdprManager.ConsentState.TO_BE_CONFIRMED, GdprManager.getConsentState());
        // setup() runs create, start and resume, so the consent dialog is already showing when the
        // latest dialog is fetched.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The ad wait does not run out while the dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        // The user reads the policy through the dialog's link and agrees on that page.
        TextView message = dialog.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // Calling the first ClickableSpan's onClick has the same effect as tapping the link text
        // in the message.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent read = shadowOf(splash.get()).getNextStartedActivity();
        // The url extra is compared with the policy address looked up from remote config, so the
        // check holds whatever that config holds.
        assertEquals(RemoteConfig2.getString("", "Application", "Policy", "GdprPrivacyPolicy"), read.getStringExtra("url"));
        GdprConsentReadActivity policy = Robolectric.buildActivity(GdprConsentReadActivity.class, read).setup().get();
        policy.findViewById(R.id.gdpr_button_accept).performClick();
        assertTrue(policy.isFinishing());
        assertEquals(GdprManager.ConsentState.ACCEPTED, GdprManager.getConsentState());
        // Accepting on the policy page also dismisses the splash's dialog, even though it lives in
        // another activity.
        assertTrue(!dialog.isShowing());
        // The splash ad that loaded meanwhile shows now; the user skips it.
        shadowOf(Looper.getMainLooper()).idle();
        splash.get().findViewById(R.id.a5c).performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Later the user withdraws consent in the settings; the switch asks first.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment list = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        // Preference keys come from string resources, so the lookups follow whatever those
        // resources hold.
        Preference more = list.findPreference(settings.getString(R.string.ajl));
        more.getOnPreferenceClickListener().onPreferenceClick(more);
        // The click starts a fragment transaction. Executing pending transactions completes it, so
        // the page can be found by its tag more.
        settings.getFragmentManager().executePendingTransactions();
        SettingsActivity.GdprSettingsFragment page = (SettingsActivity.GdprSettingsFragment)
                settings.getFragmentManager().findFragmentByTag("more");
        SwitchPreference consent = (SwitchPreference) page.findPreference(settings.getString(R.string.v5));
        assertTrue(consent.isChecked());

        // The switch stays on until the user confirms in the dialog.
        assertFalse(consent.getOnPreferenceChangeListener().onPreferenceChange(consent, false));
        assertEquals(GdprManager.ConsentState.ACCEPTED, GdprManager.getConsentState());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button confirms the withdrawal. After idling, the state is
        // DECLINED and the switch is unchecked.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GdprManager.ConsentState.DECLINED, GdprManager.getConsentState());
        assertFalse(consent.isChecked());
    }
}
