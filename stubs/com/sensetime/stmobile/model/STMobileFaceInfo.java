package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's per-face record.
 */
public class STMobileFaceInfo {
    public STMobile106 face106;
    public STPoint[] extraFacePoints;
    public STPoint[] eyeballContour;
}
