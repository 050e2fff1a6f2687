package com.sensetime.stmobile.model;

import com.velvoro.camera.editor.master.DetectorBase;
import com.velvoro.camera.editor.master.FrameRate;

/**
 * Stand-in for the SenseTime STMobile SDK's detection result (faces with 106 + extra landmarks).
 * The stand-in SDK detects nothing, so results hold no face.
 */
public class STHumanAction extends DetectorBase.DetectResult {
    public int faceCount;
    public STMobileFaceInfo[] faces;

    public STMobile106[] getMobileFaces() {
        if (faces == null || faceCount == 0) {
            return null;
        }
        STMobile106[] result = new STMobile106[faceCount];
        for (int i = 0; i < faceCount; i++) {
            result[i] = faces[i].face106;
        }
        return result;
    }

    @Override
    public int getFaceCount() {
        return faceCount;
    }

    @Override
    public DetectorBase.DetectResult transformResult(FrameRate rotation, int detectW, int detectH,
                                                     int displayOrientation, int degrees, boolean flip) {
        return this;
    }
}
