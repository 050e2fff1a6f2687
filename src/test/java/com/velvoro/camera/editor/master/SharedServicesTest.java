/*
 * Checks the services the Application sets up before any screen opens. The bundled config document
 * answers key lookups and decides the home policy. The event bus delivers a session end posted
 * from another thread on the main looper. Menu tips are recorded under their parent menu.
 * PermissionHelper routes a storage request through a headless fragment and reports the result to
 * callbacks.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services CameraApplication sets up: config document, event bus, preferences, permissions. */
@RunWith(RobolectricTestRunner.class)
public class SharedServicesTest {
    @Test
    public void applicationInstallsTheBundledConfig() {
        // Robolectric creates the application class the manifest declares, so this holds only if
        // CameraApplication is registered there.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CameraApplication);
        // The document names the policy key, so its value decides (and it is true).
        assertTrue(RemoteConfig2.hasKey("Application", "Policy", "ShouldOpenHome"));
        assertTrue(HomePolicy.shouldOpenHome());
        assertEquals("http://127.0.0.1:18090/", ConfigParser.getRootPath());
        // When the key path is absent, getString returns its first argument as the default.
        assertEquals("absent", RemoteConfig2.getString("absent", "Application", "NoSuchKey"));
    }

    @Test
    public void sessionEndPostedOffTheMainThreadResetsFlags() throws Exception {
        SessionFlagHolder holder = SessionFlagHolder.getInstance();
        holder.stateA = true;
        holder.stateB = true;
        Thread poster = new Thread(() -> EventBus.post("hs.app.session.SESSION_END"));
        poster.start();
        poster.join();
        // After join returns, the flags are still set, because the bus hands delivery to the main
        // looper, which has not run yet.
        assertTrue(holder.stateA);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(holder.stateA);
        assertFalse(holder.stateB);
    }

    @Test
    public void subMenuTipIsStoredUnderItsParentMenu() {
        assertFalse(MenuTipUtils.isTipShown("MENU_BEAUTY"));
        // Marking the MENU_EYEBROW tip records it under MENU_BEAUTY. The parent then reads as
        // shown, while the sub-menu's own key stays unset.
        MenuTipUtils.setTipShown("MENU_EYEBROW");
        assertTrue(MenuTipUtils.isTipShown("MENU_BEAUTY"));
        assertFalse(MenuTipUtils.isTipShown("MENU_EYEBROW"));
    }

    @Test
    public void deniedStorageRequestReachesTheCallbackOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One counter each for granted, denied and never-ask-again calls.
        int[] calls = new int[3];
        PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                calls[0]++;
            }

            @Override
            public void onDenied() {
                calls[1]++;
            }

            @Override
            public void onNeverAskAgain() {
                calls[2]++;
            }
        }, PermissionHelper.KIND_STORAGE, "test");
        shadowOf(Looper.getMainLooper()).idle();
        // The request goes through a fragment tagged permission_request, which is only there once
        // the main looper has idled.
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("permission_request");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // -1 is PackageManager.PERMISSION_DENIED. When a fragment requests permissions, the
        // support library adds the fragment's index above the low eight bits, so masking with 0xff
        // recovers the fragment's own request code.
        request.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode & 0xff, asked, new int[]{-1});
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        // No rationale is due after a denial here, so the system will not ask again.
        assertEquals(1, calls[2]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This callback overrides only two methods, so onNeverAskAgain must have a default in the
        // interface. Once the permission is held, onGranted runs before the main looper idles
        // again.
        PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                calls[0]++;
            }

            @Override
            public void onDenied() {
                calls[1]++;
            }
        }, PermissionHelper.KIND_STORAGE, "test");
        assertEquals(1, calls[0]);
    }
}
