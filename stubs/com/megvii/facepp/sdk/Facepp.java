package com.megvii.facepp.sdk;

import android.content.Context;
import android.graphics.PointF;

/**
 * Stand-in for the Megvii Face++ face tracker. Its licence is not held: init refuses with an error
 * message (so callers never run detection), and detect finds no face.
 */
public class Facepp {
    private FaceppConfig config = new FaceppConfig();

    public String init(Context context, byte[] model) {
        return "INVALID_LICENSE";
    }

    public FaceppConfig getFaceppConfig() {
        return config;
    }

    public void setFaceppConfig(FaceppConfig config) {
        this.config = config;
    }

    public Face[] detect(byte[] image, int width, int height, int imageMode) {
        return new Face[0];
    }

    public void getLandmark(Face face, int pointCount) {
    }

    public void release() {
    }

    public static class FaceppConfig {
        public int interval;
        public int minFaceSize;
        public int detectionMode;
        public int one_face_tracking;
        public int rotation;
    }

    public static class Face {
        public float pitch;
        public float yaw;
        public float roll;
        public int trackID;
        public PointF[] points;
    }
}
