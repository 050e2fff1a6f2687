package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings' "default mode" switch shows and sets the camera's preview quality. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SwitchPreference defaultModeSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment list = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (SwitchPreference) list.findPreference(settings.getString(R.string.air));
    }

    @Test
    public void defaultModeFollowsPreviewQuality() {
        CameraPreferences.setPreviewQuality(1);
        SwitchPreference defaultMode = defaultModeSwitch();
        assertTrue(defaultMode.isChecked());

        assertTrue(defaultMode.getOnPreferenceChangeListener().onPreferenceChange(defaultMode, false));
        assertEquals(0, CameraPreferences.getPreviewQuality());
        assertFalse(defaultModeSwitch().isChecked());
    }
}
