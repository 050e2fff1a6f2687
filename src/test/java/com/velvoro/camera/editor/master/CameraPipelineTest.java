/*
 * Robolectric tests drive the camera and photo pipeline from filter lookup through face results,
 * the editor's filter page, preview capture and the face-warp pass. Each test builds its own
 * objects and checks only their observable result: the filter returned, transformed face
 * coordinates, editor session state, the captured bitmap's size, or the framebuffer last bound.
 * The one piece of shared state is the BoundFramebuffer shadow, whose static field records each
 * glBindFramebuffer call made while a test runs with that shadow configured. The face-warp test
 * reads that field after processing to see where drawing was left.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.content.Intent;
import android.opengl.GLES20;

import com.keyboard.colorcam.engine.camera.CameraPreview;
import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STMobileFaceInfo;
import com.sensetime.stmobile.model.STPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineTest {

    @Test
    public void effectFactoryBuildsTheFilterOfItsType() {
        // A lookup-typed info yields a LookupFilter, while an origin-typed info and a null info
        // both yield null, so a null return here means no filter to apply.
        assertTrue(EffectFactory.create(new FilterInfo("warm", "lookup")) instanceof LookupFilter);
        assertNull(EffectFactory.create(new FilterInfo("plain", "origin")));
        assertNull(EffectFactory.create(null));
    }

    @Test
    public void frontCameraFacesAreMirroredIntoTheFrame() {
        FaceppDetector.FaceInfo face = new FaceppDetector.FaceInfo();
        face.yaw = 0.25f;
        face.points = new PointF[]{new PointF(100, 50), new PointF(300, 200)};
        FaceppDetector.FaceResult result = new FaceppDetector.FaceResult();
        result.faces = new FaceppDetector.FaceInfo[]{face};

        // The frame is 480 wide. With mirroring on, each x becomes 480 - x and y is kept, so (100,
        // 50) becomes (380, 50) and (300, 200) becomes (180, 200). The yaw's sign flips from 0.25
        // to -0.25.
        FaceppDetector.FaceResult mirrored = (FaceppDetector.FaceResult)
                result.transformResult(FrameRate.getInstance(0), 480, 640, 0, 270, true);

        // Mirroring keeps the face count: one face in, one face out.
        assertEquals(1, mirrored.getFaceCount());
        assertEquals(380f, mirrored.faces[0].points[0].x, 0f);
        assertEquals(50f, mirrored.faces[0].points[0].y, 0f);
        assertEquals(-0.25f, mirrored.faces[0].yaw, 0f);
        // The bounds the vignette centres on follow the mirrored points.
        assertEquals(180, mirrored.faces[0].getBounds().left);
    }

    @Test
    public void editorFilterPageRunsTheStoreFilterAndApplyKeepsIt() {
        // The two extras open the editor straight on the filter page with the store's "film1"
        // filter already chosen.
        Intent intent = new Intent(AppContext.getContext(), EditPhotoActivity.class);
        intent.putExtra("controller_name", "MENU_FILTER");
        intent.putExtra("apply_store_item", FilterAssets.findFilter("film1"));
        EditPhotoActivity editor = PhotoEditorTest.open(intent);

        // The store's filter runs on the photo at full intensity until the slider moves.
        LookupFilter film = (LookupFilter) editor.glView.getFilter();
        // The intensity starts at 1 because no slider change has happened yet.
        assertEquals(1f, film.intensity, 0f);
        assertEquals("MENU_FILTER", editor.getCurrentPageKey());
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("fragment_filter"));

        // Apply keeps the filtered photo as a step of the history and takes the filter off the preview. (The
        // result is read back from the view's GL surface, which the host never creates here: the test does.)
        editor.glView.onSurfaceCreated(null, null);
        // Clicking a8v applies the filter. The test then expects an undo step titled with the page
        // key and no filter left on the GL view.
        editor.findViewById(R.id.a8v).performClick();
        assertTrue(editor.session.hasUndo());
        assertEquals("MENU_FILTER", editor.session.getTitleKey());
        assertNull(editor.glView.getFilter());
    }

    @Test
    public void captureReadsTheFilteredFrameBack() {
        CameraPreview preview = new CameraPreview(AppContext.getContext());
        // The renderer source is a fixed 64x48 bitmap, which gives the two sizes checked after
        // capture.
        preview.setRendererSource(new BitmapRendererSource(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // A group of one EXTRA preset filter makes capture pass through a real filter chain rather
        // than an empty one.
        preview.setFilter(GroupFilter.create(java.util.Collections.singletonList(
                PresetFilters.create(AppContext.getContext(), PresetFilters.Type.EXTRA))));

        Bitmap photo = preview.capture(true);

        // GL draws nothing here, but the chain runs and the frame comes back at its own size.
        assertNotNull(photo);
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());
    }

    /** Keeps the framebuffer that GL drawing goes to. */
    @Implements(GLES20.class)
    public static class BoundFramebuffer extends ShadowGLES20 {
        /**
         * This holds the id from the most recent glBindFramebuffer call. It is static because the
         * shadow's methods are static, and it starts at 0, the GL default framebuffer.
         */
        static int bound;

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            // The call is replaced, not performed: it only records which framebuffer was asked
            // for.
            bound = framebuffer;
        }
    }

    /**
     * This builds a face whose 106 base points and first extraPoints extra points all refer to one
     * shared STPoint (20, 10). With 132 every slot is filled, and with 0 the extra array is empty.
     */
    private static STMobileFaceInfo face(int extraPoints) {
        STPoint[] points = new STPoint[132];
        Arrays.fill(points, new STPoint(20, 10));
        STMobileFaceInfo face = new STMobileFaceInfo();
        face.face106 = new STMobile106(null, Arrays.copyOf(points, 106), 0f, 0);
        face.extraFacePoints = Arrays.copyOf(points, extraPoints);
        return face;
    }

    @Test
    @Config(shadows = BoundFramebuffer.class)
    public void faceWarpThatDropsAFaceWithoutPointsDrawsOnScreenAgain() {
        FaceDetectRenderer photo = new FaceDetectRenderer(AppContext.getContext(), null);
        STHumanAction action = new STHumanAction();
        action.faceCount = 2;
        // The first face has a full set of 132 extra points, and the second has none.
        action.faces = new STMobileFaceInfo[]{face(132), face(0)};
        photo.detectionResult = action;
        FrameSource.FrameInfo frame = new FrameSource.FrameInfo(photo, 1, 64, 48);

        // The second face has no extra points, so the first face's pass is thrown away.
        assertSame(frame, new FaceWarpFilter2().process(frame));
        // 0 is the default framebuffer, so after the dropped pass the last bind points drawing
        // back on screen.
        assertEquals(0, BoundFramebuffer.bound);
    }
}
