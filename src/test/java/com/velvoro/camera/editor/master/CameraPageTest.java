package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {

    /** Starts the main screen for action with a back camera, and waits until the camera is open. */
    static MainActivity openCamera(String action) throws InterruptedException {
        return openCamera(Robolectric.buildActivity(MainActivity.class, new Intent(action)));
    }

    static MainActivity openCamera(org.robolectric.android.controller.ActivityController<MainActivity> controller)
            throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = controller.setup().get();
        // The switch button is enabled once the camera reports its settings.
        View switchButton = activity.findViewById(R.id.a7w);
        waitFor(switchButton::isEnabled);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds (work handed over from other threads), for up to 60 s of the
     * wall clock: a loaded machine takes far longer than an idle one.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** As waitFor, with the main looper's clock moving on 100 ms a round (delayed posts, animations). */
    static void waitOnClock(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void imageCaptureCallerGetsThePhotoBack() throws InterruptedException {
        MainActivity activity = openCamera(MediaStore.ACTION_IMAGE_CAPTURE);

        activity.findViewById(R.id.a52).performClick();
        // The picture is read back on the GL thread and handed over on the main thread.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap photo = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertNotNull(photo);
    }

    @Test
    public void ratioButtonReopensTheCameraAtFourToThree() throws InterruptedException {
        MainActivity activity = openCamera("com.action.keyboard.colorcam.open.camera");
        View ratio = activity.findViewById(R.id.a0k);

        ratio.performClick();
        waitFor(ratio::isEnabled);

        ViewGroup.LayoutParams preview = activity.findViewById(R.id.e1).getLayoutParams();
        assertEquals((int) (preview.width * 1.3333334F), preview.height);
    }

    static CameraFragment cameraPage(MainActivity activity) {
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CameraFragment) {
                return (CameraFragment) page;
            }
        }
        throw new AssertionError("no camera page");
    }

    @Test
    public void beautyLevelIsKeptWhenTheCameraCloses() throws InterruptedException {
        // Until the user picks a level, the default comes from the remote config.
        assertEquals(50, CameraPreferences.getSkinSmoothLevel());
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent("com.action.keyboard.colorcam.open.camera"));
        MainActivity activity = openCamera(controller);

        // The beauty button opens the panel's slider at the current skin level; letting go applies it.
        activity.findViewById(R.id.by).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.SeekBar slider = activity.findViewById(R.id.beauty_level_bar);
        assertEquals(50, slider.getProgress());
        slider.setProgress(70);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(70, cameraPage(activity).cameraModule.savedFilterLevel);
        controller.pause().stop();

        assertEquals(70, CameraPreferences.getSkinSmoothLevel());
        assertEquals(70, CameraPreferences.getWhiteLevel());
    }

    @Test
    public void filterStripAppliesTheTappedFilter() throws InterruptedException {
        MainActivity activity = openCamera("com.action.keyboard.colorcam.open.camera");
        CameraFragment camera = cameraPage(activity);

        activity.findViewById(R.id.k7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView strip = activity.findViewById(R.id.kc);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        // The first tile is the original picture, which needs no download.
        strip.getChildAt(0).performClick();

        assertEquals(FilterAssets.ORIGIN, camera.cameraModule.filterInfo.name);
    }

    @Test
    public void videoCaptureRecordsUntilTheSecondPress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        MainActivity activity = openCamera(Robolectric.buildActivity(MainActivity.class,
                new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))));
        View shutter = activity.findViewById(R.id.a52);

        shutter.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ab8).getVisibility());
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ab8).getVisibility());
        assertFalse(activity.isFinishing());

        // The encoder writes no frames here: the saved video stands in for its file.
        java.lang.reflect.Field videoPath = CameraFragment.class.getDeclaredField("videoPath");
        videoPath.setAccessible(true);
        String path = (String) videoPath.get(cameraPage(activity));
        Files.write(new File(path).toPath(), "video".getBytes());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        GalleryManager.getInstance().add(values);
        shadowOf(Looper.getMainLooper()).idle();

        // A video caller is finished once its video is saved, and gets it at its output.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("video", new String(Files.readAllBytes(output.toPath())));
    }
}
