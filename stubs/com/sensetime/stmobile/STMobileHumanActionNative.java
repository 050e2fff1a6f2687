package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

/**
 * Stand-in for the SenseTime STMobile face/human-action tracker. Its licence is not held, so
 * creating an instance fails with an error code and detection finds nothing.
 */
public class STMobileHumanActionNative {
    /** The SDK's "invalid licence" error code. */
    public static final int ST_E_INVALID_AUTH = -15;

    public int createInstanceFromAssetFile(String modelName, int config, AssetManager assets) {
        return ST_E_INVALID_AUTH;
    }

    public int addSubModelFromAssetFile(String modelName, AssetManager assets) {
        return ST_E_INVALID_AUTH;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long config, int rotation, int width, int height) {
        return null;
    }

    public void destroyInstance() {
    }
}
