package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's sticker input (camera quaternion, front flag, event).
 */
public class STStickerInputParams {
    public final float[] cameraQuaternion;
    public final boolean isFrontCamera;
    public final int customEvent;

    public STStickerInputParams(float[] cameraQuaternion, boolean isFrontCamera, int customEvent) {
        this.cameraQuaternion = cameraQuaternion;
        this.isFrontCamera = isFrontCamera;
        this.customEvent = customEvent;
    }
}
