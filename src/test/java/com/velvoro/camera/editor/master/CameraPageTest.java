package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {

    /** Starts the main screen for action with a back camera, and waits until the camera is open. */
    private static MainActivity openCamera(String action) throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
        // The switch button is enabled once the camera reports its settings.
        waitFor(activity.findViewById(R.id.a7w));
        return activity;
    }

    private static void waitFor(View enabledView) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !enabledView.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(enabledView.isEnabled());
    }

    @Test
    public void imageCaptureCallerGetsThePhotoBack() throws InterruptedException {
        MainActivity activity = openCamera(MediaStore.ACTION_IMAGE_CAPTURE);

        activity.findViewById(R.id.a52).performClick();
        // The picture is read back on the GL thread and handed over on the main thread.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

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
        waitFor(ratio);

        ViewGroup.LayoutParams preview = activity.findViewById(R.id.e1).getLayoutParams();
        assertEquals((int) (preview.width * 1.3333334F), preview.height);
    }

    @Test
    public void filterStripAppliesTheTappedFilter() throws InterruptedException {
        MainActivity activity = openCamera("com.action.keyboard.colorcam.open.camera");
        CameraFragment camera = null;
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CameraFragment) {
                camera = (CameraFragment) page;
            }
        }

        activity.findViewById(R.id.k7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView strip = activity.findViewById(R.id.kc);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        // The first tile is the original picture, which needs no download.
        strip.getChildAt(0).performClick();

        assertEquals(FilterAssets.ORIGIN, camera.cameraModule.filterInfo.name);
    }
}
