/*
 * Face detector backed by a Facepp instance. init reads model bytes from a raw resource,
 * initializes Facepp and, on success, applies a fixed configuration, while setParam forwards
 * "detection_mode" and "rotation" into that configuration. detect reads either a raw byte array or
 * a Bitmap, depending on the stored mode, fetches landmarks and copies each face into a FaceInfo.
 * FaceResult.transformResult then maps those faces to the display orientation, mirroring them when
 * asked and reusing its arrays between calls.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.megvii.facepp.sdk.Facepp;

import java.nio.ByteBuffer;

public final class FaceppDetector extends DetectorBase {

    private Facepp facepp;
    private int mode;

    public FaceppDetector() {
        this.facepp = new Facepp();
    }

    /**
     * Returns null on success or an error message otherwise; mode is stored first, so detect uses
     * it even when loading fails.
     */
    public final String init(Context context, int detectMode) {
        byte[] buffer = RawResourceReader.readRawResource(context, R.raw.ao);
        mode = detectMode;
        if (buffer == null) {
            return "File load error!";
        } else {
            String result = this.facepp.init(context, buffer);
            // The default configuration is applied only after a successful init.
            if (result == null) {
                Facepp.FaceppConfig faceppConfig = this.facepp.getFaceppConfig();
                faceppConfig.interval = 10000;
                faceppConfig.minFaceSize = 50;
                faceppConfig.detectionMode = 3;
                faceppConfig.one_face_tracking = 0;
                faceppConfig.rotation = 0;
                this.facepp.setFaceppConfig(faceppConfig);
            }
            return result;
        }
    }

    /**
     * Every key is kept in params, but only the two handled keys reach the Facepp config. Their
     * values must be Integer, because the cast unboxes and a null or any other type throws.
     */
    public final void setParam(String key, Object value) {
        super.setParam(key, value);
        Facepp.FaceppConfig faceppConfig = facepp.getFaceppConfig();

        switch(key) {
            case "detection_mode":
                faceppConfig.detectionMode = (int)value;
                break;
            case "rotation":
                faceppConfig.rotation = (int)value;
                break;
        }
        facepp.setFaceppConfig(faceppConfig);
    }

    public final DetectResult detect(Object data, int detectW, int detectH) {
        FaceResult result;
        Facepp.Face[] faces;
        // Mode 100 expects data as a byte[]; any other mode expects a Bitmap, whose raw pixels are
        // copied into a buffer of rowBytes times height bytes.
        if (this.mode == 100) {
            faces = facepp.detect((byte[]) data, detectW, detectH, 2);
        }
        else {
            Bitmap bitmap = (Bitmap) data;
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            faces = facepp.detect(buffer.array(), detectW, detectH, 3);

        }

        result = new FaceResult();
        if (faces.length > 0) {
        for (Facepp.Face face : faces) {
            // Landmarks are fetched for each face before its points are read below.
            this.facepp.getLandmark(face, 81);
        }

        FaceInfo[] faceInfos = new FaceInfo[faces.length];

        int index = 0;

        for (int count = faceInfos.length; index < count; ++index) {
            faceInfos[index] = new FaceInfo();
            faceInfos[index].pitch = faces[index].pitch;
            faceInfos[index].yaw = faces[index].yaw;
            faceInfos[index].roll = faces[index].roll;
            faceInfos[index].trackId = faces[index].trackID;
            // The points array is shared by reference, not copied.
            faceInfos[index].points = faces[index].points;
        }

            // With no faces, faces stays null and getFaceCount reports 0.
            result.faces = faceInfos;
        }

        return result;
    }

    public final void release() {
        facepp.release();
    }

    public static final class FaceInfo {
        public float roll;
        public float yaw;
        public float pitch;
        public PointF[] points;
        public int trackId;

        /**
         * Bounding box of the points, with each coordinate truncated to int. Example: points
         * (10.7, 5) and (3.2, 20) give Rect(3, 5, 10, 20). Null points return null, and an empty
         * array leaves the extreme start values in the Rect.
         */
        public final Rect getBounds() {
            if (this.points != null) {
                int minX = Integer.MAX_VALUE;
                int minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;
                int maxY = Integer.MIN_VALUE;

                for (PointF point : points) {
                    if (point.x < minX)
                        minX = (int) point.x;

                    if (point.x > maxX)
                        maxX = (int) point.x;

                    if (point.y < minY)
                        minY = (int) point.y;

                    if (point.y > maxY)
                        maxY = (int) point.y;
                }

                return new Rect(minX, minY, maxX, maxY);
            } else {
                return null;
            }
        }
    }

    public static final class FaceResult extends DetectResult {
        public FaceInfo[] faces;
        private FaceInfo[] transformedFaces;

        public final int getFaceCount() {
            return this.faces != null && this.faces.length != 0 ? this.faces.length : 0;
        }

        public final DetectResult transformResult(FrameRate inputTextureRotation, int detectW, int detectH, int cameraDisplayOrientation, int degrees, boolean faceFlipHorizontalOutside) {
            // Empty results are returned unchanged, as this same object.
            if (this.faces == null || this.faces.length == 0) {
                return this;
            }
            // transformedFaces is reused across calls and reallocated only when the face count
            // changes, so a later call overwrites the faces of a result returned earlier.
            if (this.transformedFaces == null || this.transformedFaces.length != this.faces.length) {
                this.transformedFaces = new FaceInfo[this.faces.length];
            }

            FrameRate displayRotation = FrameRate.getInstance(cameraDisplayOrientation).withMirror(faceFlipHorizontalOutside ? 1 : 0);
            // angle combines the inverse of the input texture rotation with the mirrored display
            // rotation, and it is added to roll below after conversion to radians.
            int angle = inputTextureRotation.inverse().compose(displayRotation).rotation;

            // a sideways display swaps the detection width and height
            if (FrameRate.getInstance(cameraDisplayOrientation).swapsDimensions()) {
                detectW = detectH;
            }

            for (int i = 0; i < this.faces.length; i++) {
                if (this.transformedFaces[i] == null) {
                    this.transformedFaces[i] = new FaceInfo();
                }

                this.transformedFaces[i].trackId = this.faces[i].trackId;
                this.transformedFaces[i].pitch = this.faces[i].pitch;
                this.transformedFaces[i].yaw = !faceFlipHorizontalOutside ? this.faces[i].yaw : -this.faces[i].yaw;
                // Roll subtracts the display orientation in radians, is negated when mirrored, and
                // then has angle added. Example: roll 0, orientation 90, no mirror and angle 0
                // give -π/2.
                this.transformedFaces[i].roll = (!faceFlipHorizontalOutside ? this.faces[i].roll - (float) cameraDisplayOrientation / 180.0F * 3.1415927F : -(this.faces[i].roll - (float) cameraDisplayOrientation / 180.0F * 3.1415927F)) + (float) angle / 180.0F * 3.1415927F;
                if (this.transformedFaces[i].points == null) {
                    this.transformedFaces[i].points = new PointF[this.faces[i].points.length];
                }

                for (int j = 0; j < this.faces[i].points.length; j++) {
                    if (this.transformedFaces[i].points[j] == null) {
                        this.transformedFaces[i].points[j] = new PointF();
                    }
                    // Mirroring reflects x across detectW, which is the height when the display is
                    // sideways; for example, detectW 480 turns x 100 into 380. y is kept.
                    this.transformedFaces[i].points[j].x = !faceFlipHorizontalOutside ? this.faces[i].points[j].x : (float) detectW - this.faces[i].points[j].x;
                    this.transformedFaces[i].points[j].y = this.faces[i].points[j].y;
                }
            }

            DetectResult result = new FaceResult();
            ((FaceResult) result).faces = this.transformedFaces;
            return result;
        }

    }
}
