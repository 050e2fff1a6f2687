package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

/**
 * Stand-in for the SenseTime STMobile beautify engine. Without a licence processTexture fails and
 * callers keep their input texture.
 */
public class STBeautifyNative {
    private static final int ST_E_INVALID_AUTH = -15;

    public int createInstance() {
        return ST_E_INVALID_AUTH;
    }

    public void destroyBeautify() {
    }

    public int setParam(int type, float value) {
        return ST_E_INVALID_AUTH;
    }

    public int processTexture(int textureIn, int width, int height, int rotation, STHumanAction humanActionIn,
                              int textureOut, STHumanAction humanActionOut) {
        return ST_E_INVALID_AUTH;
    }
}
