/*
 * Drives a face-centred vignette shader. For each frame from a DetectorHost source, it reads the
 * first detected face and turns its bounds into a normalized centre and squared radius. It uploads
 * these, with a face flag, as uniforms before drawing. Frames from any other source draw with the
 * uniforms that were set last.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;

public final class FaceVignetteFilter extends ShaderFilter {
    private int centerLocation;
    private float[] center = new float[2];
    private int radiusLocation;
    private int hasFaceLocation;
    /**
     * Square of the smaller half-extent of the face box, in units of frame width and height.
     */
    private float radiusSquare;
    private boolean hasFace = false;


    FaceVignetteFilter() {
        super(RawShaderReader.read(R.raw.q));
    }

    @Override
    public final void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(program, "center");
        radiusLocation = GLES20.glGetUniformLocation(program, "radiusSquare");
        hasFaceLocation = GLES20.glGetUniformLocation(program, "hasFace");
        // Re-sends the stored face values once the uniform locations exist, so values set before
        // init reach the program.
        uploadFaceUniforms();
    }

    private void uploadFaceUniforms() {
        setFloatVec2(centerLocation, center);
        setFloat(radiusLocation, radiusSquare);
        setFloat(hasFaceLocation, hasFace ? 1.0f : 0.0f);
    }

    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        if (!(frameInfo.source instanceof DetectorHost)) {
            return super.process(frameInfo);
        }
        int originalW = frameInfo.width;
        int originalH = frameInfo.height;
        DetectorHost tracker = (DetectorHost) frameInfo.source;
        tracker.reset();
        final DetectorBase.DetectResult result = tracker.getResult();
        if (result != null && result.getFaceCount() != 0) {
            // Only the first face is used, from either detector's result type. If its rectangle is
            // null, nothing is uploaded and the previous frame's uniforms stay in place.
            if ((result instanceof FaceppDetector.FaceResult ? ((FaceppDetector.FaceResult) result).faces[0].getBounds() : ((STHumanAction) result).getMobileFaces()[0].getRect().getRect()) != null) {
                hasFace = true;
                Rect mrect;
                if (result instanceof FaceppDetector.FaceResult) {
                    mrect = ((FaceppDetector.FaceResult) result).faces[0].getBounds();
                } else {
                    mrect = ((STHumanAction) result).getMobileFaces()[0].getRect().getRect();
                }
                // Example: a 1000x1000 frame with a face box from x 200 to 600 and y 300 to 900
                // gives a centre of (0.4, 0.6), half-extents of 0.2 and 0.3, and a radiusSquare of
                // 0.04.
                float left = (float) mrect.left / (float) originalW;
                float right = (float) mrect.right / (float) originalW;
                float top = (float) mrect.top / (float) originalH;
                float bottom = (float) mrect.bottom / (float) originalH;
                center[0] = (left + right) / 2.0f;
                center[1] = (top + bottom) / 2.0f;
                radiusSquare = Math.min(Math.abs(right - left) / 2.0f, Math.abs(bottom - top) / 2.0f);
                radiusSquare *= radiusSquare;
                uploadFaceUniforms();
            }
        } else {
            // A null result or zero faces turns the face flag off; the centre and radius keep
            // their last values.
            hasFace = false;
            uploadFaceUniforms();
        }
        return super.process(frameInfo);
    }
}
