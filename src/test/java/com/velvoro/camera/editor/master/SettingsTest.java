/*
 * Drives the settings screen by calling its preference listeners directly and checks what each
 * change does outside the screen. The default-mode switch mirrors the stored preview quality. The
 * chosen save album decides where a saved photo lands and which album page lists it. The policy
 * entries open links read from remote config, and the shutter switch sets the disabled flag. The
 * default-camera switch opens a chooser when two camera apps answer the still-image intent. Each
 * test builds a fresh SettingsActivity, takes its fragment from android.R.id.content and looks
 * preferences up by their string-resource keys.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The settings page: policy links, save album, shutter sound, default camera, default mode (preview quality). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new screen is built on every call, so the switch's checked state is read from the stored
     * preview quality when the screen is created, not carried over from an earlier instance.
     */
    private static SwitchPreference defaultModeSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment list = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (SwitchPreference) list.findPreference(settings.getString(R.string.air));
    }

    @Test
    public void defaultModeFollowsPreviewQuality() {
        // With a stored preview quality of 1, the switch starts checked.
        CameraPreferences.setPreviewQuality(1);
        SwitchPreference defaultMode = defaultModeSwitch();
        assertTrue(defaultMode.isChecked());

        // The listener is called as a user toggle would call it. Returning true accepts the
        // change, and the stored quality drops from 1 to 0. A screen built afterwards then shows
        // the switch unchecked.
        assertTrue(defaultMode.getOnPreferenceChangeListener().onPreferenceChange(defaultMode, false));
        assertEquals(0, CameraPreferences.getPreviewQuality());
        assertFalse(defaultModeSwitch().isChecked());
    }

    @Test
    public void savedPhotosGoToTheChosenAlbum() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment list = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference album = (ListPreference) list.findPreference(settings.getString(R.string.ajy));
        // Choosing "Pictures" puts the album name in the summary, and the save below must land in
        // the public Pictures directory.
        album.getOnPreferenceChangeListener().onPreferenceChange(album, "Pictures");
        assertEquals("Pictures", album.getSummary());
        try {
            // The save writes to public external storage, so both storage permissions are granted
            // before the save page opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The bitmap is assigned to the static field before the save page is built. Four by
            // four pixels is enough to produce one saved file.
            SavePhotoActivity.photoBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class).setup().get();
            TextView result = save.findViewById(R.id.a1d);
            // The test waits until the result view shows the afz string before it looks for the
            // file.
            CameraPageTest.waitOnClock(() -> save.getString(R.string.afz).contentEquals(result.getText()));
            File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            // Exactly one file must sit in the Pictures directory, the album chosen above.
            assertEquals(1, saved.length);
            // My album (the album page's second tab) lists the chosen album's photo.
            AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
            ((TabLayout) root.getChildAt(0)).getTabAt(2).select();
            // Idling the main looper lets the tab selection commit its fragment before the
            // fragment is looked up by tag.
            shadowOf(Looper.getMainLooper()).idle();
            MyAlbumFragment mine = (MyAlbumFragment) albums.getSupportFragmentManager().findFragmentByTag("album_page_1");
            // The saved file's absolute path must appear among the album fragment's pending items.
            assertTrue(mine.pendingItems.contains(saved[0].getAbsolutePath()));
        } finally {
            // The finally block puts the save album back to "Camera" even when an assertion fails,
            // so the choice made here cannot leak into other tests.
            Analytics.setSaveAlbum("Camera");
        }
    }

    @Test
    public void policyLinksShutterSoundAndDefaultCamera() {
        // Two camera apps on the device: the "set as default camera" switch is offered.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[]{"com.example.cam1", "com.example.cam2"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Camera";
            // Each package registers one activity for the still-image camera action, so the
            // package manager resolves that intent to two apps.
            packages.addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), info);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment list = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);

        Preference privacy = list.findPreference(settings.getString(R.string.aju));
        // Clicking the privacy entry starts an activity whose data string must equal the
        // PrivacyPolicy value from remote config, read with an empty default.
        privacy.getOnPreferenceClickListener().onPreferenceClick(privacy);
        assertEquals(RemoteConfig2.getString("", "Application", "Policy", "PrivacyPolicy"),
                shadowOf(settings).getNextStartedActivity().getDataString());
        Preference terms = list.findPreference(settings.getString(R.string.ak_));
        terms.getOnPreferenceClickListener().onPreferenceClick(terms);
        assertEquals(RemoteConfig2.getString("", "Application", "Policy", "TermsOfService"),
                shadowOf(settings).getNextStartedActivity().getDataString());

        SwitchPreference shutter = (SwitchPreference) list.findPreference(settings.getString(R.string.ak6));
        assertTrue(shutter.isChecked());
        // Switching the shutter sound off through its listener must set the flag that
        // ShutterSoundSetting reports as disabled.
        shutter.getOnPreferenceChangeListener().onPreferenceChange(shutter, false);
        assertTrue(ShutterSoundSetting.isShutterSoundDisabled());

        // Turning "default camera" on asks the system chooser and leaves the switch off meanwhile.
        SwitchPreference setDefault = (SwitchPreference) list.findPreference(settings.getString(R.string.ak5));
        assertFalse(setDefault.getOnPreferenceChangeListener().onPreferenceChange(setDefault, true));
        // The chooser is started through the application context, so it is read from the
        // application's shadow, not from the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, chooser.getAction());
        // The chooser intent must carry intent_extra_choose_default_camera set to true.
        assertTrue(chooser.getBooleanExtra("intent_extra_choose_default_camera", false));
    }
}
