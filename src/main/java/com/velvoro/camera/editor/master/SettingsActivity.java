/*
 * Hosts the camera settings as a preference fragment in the activity's content view, plus a
 * consent page reached from it. SettingsFragment wires each preference to the app's own stores
 * (Analytics, CameraPreferences, SharedPrefs, GdprManager, SetDefaultHelper) and hides entries
 * that do not apply. Where a change listener applies or defers the value itself, it returns false.
 * Opening the consent page pushes a back-stack entry, and Back and home pop it before the activity
 * finishes. onStart and onStop report the session, and backPressed tells onStop whether Back
 * closed the screen.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.util.List;

public final class SettingsActivity extends BaseSettingsActivity {

    /**
     * Cleared on the first Back key-down and set in onBackPressed, then passed to SessionTracker
     * in onStop.
     */
    protected boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.aj9));

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    private void setActionBarTitle(String title) {
        // Also turns on the up arrow, and does nothing when there is no action bar.
        // GdprSettingsFragment calls this to swap titles.
        ActionBar bar = super.getDelegate().getSupportActionBar();
        if(bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(title);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity instantiates a fragment by name only when this returns true for it.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsFragment.class.getName().equals(fragmentName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The lookups below cast and dereference without null checks, so every key they use
            // must exist in this XML resource.
            addPreferencesFromResource(R.xml.d);
            setHasOptionsMenu(true);

            Preference privacyPolicy = findPreference(getResources().getString(R.string.aju));
            privacyPolicy.setOnPreferenceClickListener(this::openPrivacyPolicy);

            Preference TOS = findPreference(getResources().getString(R.string.ak_));
            TOS.setOnPreferenceClickListener(this::openTermsOfService);

            PreferenceCategory album = (PreferenceCategory)findPreference(getResources().getString(R.string.ajs));

            if (!Analytics.isSaveAlbumEnabled()) {
                // With album saving disabled, the whole category is removed and its listeners are
                // never set.
                getPreferenceScreen().removePreference(album);
            } else {
                final ListPreference alb = (ListPreference) findPreference(getResources().getString(R.string.ajy));
                alb.setSummary(Analytics.getSaveAlbum());
                alb.setValue(Analytics.getSaveAlbum());

                // Resets the list to the stored album on each click, so the dialog marks the
                // current choice even if the stored value changed elsewhere.
                alb.setOnPreferenceClickListener((preference) -> {
                    alb.setValue(Analytics.getSaveAlbum());
                    return false;
                });
                alb.setOnPreferenceChangeListener((preference, value) -> {
                    alb.setSummary((String) value);
                    alb.setValue((String) value);
                    Analytics.setSaveAlbum((String) value);
                    EventLogger.logEvent("settings_save_album_clicked", "album", (String) value);
                    // false stops the framework from storing the value; Analytics holds it, and
                    // the summary and value are updated by hand above.
                    return false;
                });
            }

            SwitchPreference shutterSound = (SwitchPreference) findPreference(getResources().getString(R.string.ak6));
            shutterSound.setDefaultValue(true);
            // Only ever sets checked, so when sound is disabled the switch keeps the state it was
            // inflated with.
            if(!ShutterSoundSetting.isShutterSoundDisabled()) {
                shutterSound.setChecked(true);
            }
            if(CameraController.canDisableShutterSound()) {
                shutterSound.setOnPreferenceChangeListener((preference, value) -> {
                    // Ignores value and writes the opposite of the stored flag, so each toggle
                    // flips it; returning true lets the switch change.
                    boolean shutterSoundDisabled = !ShutterSoundSetting.isShutterSoundDisabled();
                    SharedPrefs.getInstance().putBoolean("com.keyboard.colorcam.settings.SettingUtils.SHUTTER_SOUND_DISABLED", shutterSoundDisabled);
                    return true;
                });
            } else {
                // When the camera cannot mute, the switch is removed from its group.
                PreferenceGroup quality = (PreferenceGroup)findPreference(getResources().getString(R.string.aiq));
                quality.removePreference(shutterSound);
            }

            SwitchPreference defaultMode = (SwitchPreference) findPreference(getResources().getString(R.string.air));

            // Preview quality 1 shows as checked and anything else as unchecked; toggling writes 1
            // or 0.
            defaultMode.setChecked(CameraPreferences.getPreviewQuality() == 1);
            defaultMode.setOnPreferenceChangeListener((preference, value) -> {
                if ((Boolean)value) {
                    CameraPreferences.setPreviewQuality(1);
                }
                else {
                    CameraPreferences.setPreviewQuality(0);
                }
                return true;
            });

            Preference moreSettings = findPreference(getResources().getString(R.string.ajl));
            // The consent page entry is kept only for GDPR users.
            if (!GdprManager.isGdprUser()) {
                PreferenceCategory quality = (PreferenceCategory)findPreference(getString(R.string.aiq));
                quality.removePreference(moreSettings);
            } else {
                moreSettings.setOnPreferenceClickListener(this::openMoreSettings);
            }

            // Kept in a field because onResume decides on each resume whether to show it.
            switchPreference = (SwitchPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.ak5));
            switchPreference.setOnPreferenceChangeListener((preference, value) -> {
                // Turning on starts the set-default request but returns false, so the switch stays
                // off and onResume later shows it unchecked or removes it. Turning off is
                // accepted.
                if ((boolean)value) {
                    EventLogger.logEvent("settings_set_default_switch_on");
                    SetDefaultHelper.requestSetDefault();
                    return false;
                }
                return true;
            });


            PreferenceScreen pref = (PreferenceScreen) findPreference("pref_screen");
            final PreferenceCategory debug = (PreferenceCategory) findPreference("pref_category_debug");
            PreferenceCategory more = (PreferenceCategory) findPreference(getString(R.string.aj3));
            // The debug and more categories are removed unconditionally.
            pref.removePreference(debug);
            pref.removePreference(more);
        }

        @Override
        public void onResume() {
            super.onResume();

            PreferenceCategory aiq = (PreferenceCategory)getPreferenceScreen().findPreference(getResources().getString(R.string.aiq));
            // The switch stays only while set-default is supported and the app is not default;
            // once the app becomes default, the next resume removes it.
            if (SetDefaultHelper.isSupported() && !SetDefaultHelper.isDefault()) {
                switchPreference.setChecked(false);
            } else {
                if ( aiq != null ) {
                    aiq.removePreference(switchPreference);
                }
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // From the main page, home closes the activity outright.
                getActivity().finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        private SwitchPreference switchPreference;

        private boolean openPrivacyPolicy(Preference privacyPolicy) {
            // The policy key depends on GDPR status, and the remote value is read with an empty
            // default. Any exception from reading the URL or starting a viewer is printed and
            // dropped, and the click still counts as handled.
            String id = GdprManager.isGdprUser() ? "GdprPrivacyPolicy" : "PrivacyPolicy";
            try {
                String url = RemoteConfig2.getString("", new String[]{"Application", "Policy", id});
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Same flow as openPrivacyPolicy with a fixed key.
         */
        private boolean openTermsOfService(Preference privacyPolicy) {
            try {
                String url = RemoteConfig2.getString("", new String[]{"Application", "Policy", "TermsOfService"});
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        private boolean openMoreSettings(Preference moreSettingsPage) {
            // The back-stack entry lets Back and home return to the main page, and onBackPressed
            // relies on its count.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, new GdprSettingsFragment(), "more");
            transaction.addToBackStack(null).commit();
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class GdprSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.c);
            setHasOptionsMenu(true);

            SwitchPreference switchPreference = (SwitchPreference) findPreference(getResources().getString(R.string.v5));
            // Non-GDPR users get no switch; others see it checked when consent is ACCEPTED.
            if (!GdprManager.isGdprUser()) {
                getPreferenceScreen().removePreference(switchPreference);
            } else {
                switchPreference.setChecked(GdprManager.getConsentState() == GdprManager.ConsentState.ACCEPTED);
                switchPreference.setOnPreferenceChangeListener((preference, value) -> onGdprToggled(switchPreference, preference, value));
            }

            ((SettingsActivity)getActivity()).setActionBarTitle(getString(R.string.ajg));
        }

        /**
         * Restores the main page title when this page is popped.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            ((SettingsActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.aj9));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if(id == android.R.id.home) {
                // Goes through Back rather than finish, so only this page is popped.
                getActivity().onBackPressed();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Enabling grants consent at once and returns true. Disabling returns false, so the switch
         * stays on, and asks in a dialog: the negative button revokes through onGdprDeclined and
         * the positive button only closes it.
         */
        private boolean onGdprToggled(SwitchPreference switchPreference, Preference preference, Object newValue) {
            if ((Boolean)newValue) {
                GdprManager.setGranted(true);
                return true;
            }

            EventLogger.logEvent("settings_GDPR_close");

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.v6)
                    .setMessage(R.string.v1)
                    .setNegativeButton(R.string.v7, (dialog, which) -> onGdprDeclined(switchPreference, dialog, which))
                    .setPositiveButton(R.string.v3, null)
                    .show();

            return false;
        }

        private static void onGdprDeclined(SwitchPreference switchPreference, DialogInterface dialogInterface, int i) {
            EventLogger.logEvent("settings_GDPR_turn_off");

            GdprManager.setGranted(false);
            // Unchecked by hand because the change listener vetoed the original toggle.
            switchPreference.setChecked(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each permission goes through PermissionHelper, and only a GET_ACCOUNTS grant is
        // reported; request-code handling follows in PermissionResultHandler.
        for (String permission: permissions) {
            PermissionHelper.handleResult(SettingsActivity.this, permission, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if ( permission.equals(android.Manifest.permission.GET_ACCOUNTS) ) {
                        StatsReporter.reportGranted(4, "settings");
                    }
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onNeverAskAgain() {

                }
            });
        }

        PermissionResultHandler.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    static void onStoragePermissionGranted() {
        // Called by PermissionResultHandler when the storage request is granted.
        GalleryManager.getInstance().refresh();
        StatsReporter.reportGranted(2, "settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            // Home goes through onBackPressed, which pops the consent page if it is open.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionTracker.onActivityStart2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // backPressed tells the tracker whether the screen was left with Back.
        SessionTracker.onActivityStop2(this, backPressed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first down event clears the flag; repeats from a held key leave it alone.
            if (event.getRepeatCount() == 0) {
                backPressed = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Read before super because super pops the entry. Example: with the consent page open the
        // count is 1, so endsScreen is false.
        boolean endsScreen = getFragmentManager().getBackStackEntryCount() == 0;
        super.onBackPressed();
        // Set after super, and true only when no back-stack entry was popped, so onStop sees
        // whether Back ended the screen.
        backPressed = endsScreen;
    }

    /**
     * No headers; the content comes only from the fragment added in onCreate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
    }

    /**
     * Two panes only on extra-large screens.
     */
    @Override
    public boolean onIsMultiPane() {
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}
