package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.cameraPage;
import static com.velvoro.camera.editor.master.CameraPageTest.openCamera;
import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static com.velvoro.camera.editor.master.CameraPageTest.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The camera page's capture triggers, camera controls, album, permission prompts and filter strip. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    private static final String OPEN_CAMERA = "com.action.keyboard.colorcam.open.camera";

    /** The page's own dialogs, without the daily recommendation (an earlier test may have left one picked). */
    @Before
    public void noDailyRecommendation() {
        DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", false);
    }

    /** Waits until the captured photo is frozen on the page (read back on the GL thread, shown on the main one). */
    private static void waitForFrozenPhoto(CameraFragment page) throws InterruptedException {
        waitFor(() -> page.halfScreenAd != null);
        assertTrue(page.halfScreenAd.isAttachedToWindow());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void volumeKeyTakesThePhotoIntoTheFreezeView() throws InterruptedException {
        MainActivity activity = openCamera(OPEN_CAMERA);
        CameraFragment page = cameraPage(activity);

        assertTrue(page.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        waitForFrozenPhoto(page);
        // A normal session keeps the photo frozen for editing instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timerCountsDownBeforeTheShot() throws InterruptedException {
        MainActivity activity = openCamera(OPEN_CAMERA);
        CameraFragment page = cameraPage(activity);
        activity.findViewById(R.id.xd).performClick();
        activity.findViewById(R.id.xi).performClick();

        activity.findViewById(R.id.a52).performClick();
        assertEquals("3", page.countdownText.getText().toString());
        assertNull(page.halfScreenAd);

        // The countdown reads the wall clock: the shot comes about 3 s later.
        waitOnClock(() -> page.halfScreenAd != null);
        waitForFrozenPhoto(page);
        assertEquals(View.INVISIBLE, page.countdownText.getVisibility());
    }

    @Test
    public void touchShotTakesThePhotoWhenThePreviewIsTapped() throws InterruptedException {
        MainActivity activity = openCamera(OPEN_CAMERA);
        CameraFragment page = cameraPage(activity);
        View more = activity.findViewById(R.id.xd);
        more.performClick();
        activity.findViewById(R.id.xj).performClick();
        more.performClick();
        // The more menu fades out; a tap while it is up only closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(activity.findViewById(R.id.e3), 100, 100);

        waitForFrozenPhoto(page);
    }

    @Test
    public void switchFlashAndGridChangeTheCamera() throws InterruptedException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        MainActivity activity = openCamera(OPEN_CAMERA);
        CameraFragment page = cameraPage(activity);
        View switchButton = activity.findViewById(R.id.a7w);

        // The page opens on the front camera when there is one; the switch steps to the back one.
        assertTrue(page.cameraModule.camera.frontFacing);
        switchButton.performClick();
        waitFor(() -> !page.cameraModule.camera.frontFacing);
        waitFor(switchButton::isEnabled);
        assertFalse(page.cameraModule.camera.frontFacing);

        activity.findViewById(R.id.le).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, page.cameraModule.camera.getParameters().getFlashMode());

        activity.findViewById(R.id.xd).performClick();
        activity.findViewById(R.id.xg).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
    }

    @Test
    public void tapFocusesThereAndADragSetsTheExposure() throws InterruptedException {
        MainActivity activity = openCamera(OPEN_CAMERA);
        CameraFragment page = cameraPage(activity);
        View preview = activity.findViewById(R.id.e1);
        View holder = activity.findViewById(R.id.e3);

        // (The focus ring blinks until the camera reports focus, so the looper is not idled before that.)
        tap(holder, preview.getWidth() / 2f, preview.getHeight() / 2f);

        Camera.Parameters parameters = page.cameraModule.camera.getParameters();
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        assertEquals(1, parameters.getFocusAreas().size());
        assertEquals(View.VISIBLE, page.focusView.getVisibility());

        // Once the camera reports focus, the exposure bar is up; dragging 200dp up raises it from 50 to 60.
        page.onFocusVisible(false);
        long now = SystemClock.uptimeMillis();
        float dp = activity.getResources().getDisplayMetrics().density;
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300 * dp, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100 * dp, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 100, 100 * dp, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(60, page.focusView.getProgress());
        assertEquals(1, page.cameraModule.camera.getParameters().getExposureCompensation());
    }

    @Test
    public void albumButtonOpensTheAlbum() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = openCamera(OPEN_CAMERA);

        activity.findViewById(R.id.m3).performClick();

        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("intent_extra_edit_photo_from_camera", album.getStringExtra("intent_extra_edit_photo_from_key"));
    }

    private static AlertDialog shownDialog(String positiveButton) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && positiveButton.equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog with " + positiveButton);
    }

    @Test
    public void withoutCameraPermissionItAsksAgainThenSendsToSettings() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(OPEN_CAMERA)).setup();
        MainActivity activity = controller.get();

        shownDialog("Allow").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Denied for good: the next time the page shows, the prompt leads to the app's settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().stop().restart().start().resume();
        shownDialog("Open Settings").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void filterStripOpensTheStoreAndUnlocksALockedFilterWithARewardVideo() throws InterruptedException {
        MainActivity activity = openCamera(OPEN_CAMERA);
        activity.findViewById(R.id.k7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(R.id.kc);
        strip.measure(0, 0);
        strip.layout(0, 0, 2000, 200);

        // The last tile is the store entry.
        strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StorePageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("tab_filter", store.getStringExtra("intent_key_default_tab"));

        // warm2 is reward-locked (as configured; an earlier test's daily recommendation may have unlocked it): its tap
        // offers the reward video instead of applying it.
        FilterAssets.findFilter("warm2").needUnlock = true;
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        View watch = null;
        for (long end = System.currentTimeMillis() + 60_000; watch == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.i5) != null) {
                    watch = dialog.findViewById(R.id.i5);
                }
            }
        }
        assertNotNull(watch);
        assertNull(cameraPage(activity).cameraModule.filterInfo);

        // The video unlocks it for good; not yet downloaded, it goes on to the download dialog. (Frames wait for
        // the clock: else the loading spinner plays all its 100 rounds at once, for minutes.)
        ShadowChoreographer.setPaused(true);
        watch.performClick();
        waitOnClock(() -> !RewardVideoAlert.isLocked("filter_warm2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(RewardVideoAlert.isLocked("filter_warm2"));
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertNull(download.findViewById(R.id.i5));
    }
}
