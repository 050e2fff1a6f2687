/*
 * Every method ignores its arguments; processTexture never writes textureOut, unlike the licensed
 * SenseTime renderer, which draws stickers into it.
 */
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

/**
 * Stand-in for the SenseTime STMobile sticker renderer. Without a licence every call fails, so
 * processTexture returns an error and callers keep their input texture.
 */
public class STMobileStickerNative {
    private static final int ST_E_INVALID_AUTH = -15;

    public int createInstance(Context context) {
        return ST_E_INVALID_AUTH;
    }

    public void destroyInstance() {
    }

    public int changeSticker(String path) {
        return ST_E_INVALID_AUTH;
    }

    public void setWaitingMaterialLoaded(boolean waiting) {
    }

    public int addSticker(String path) {
        return ST_E_INVALID_AUTH;
    }

    public int removeSticker(int packageId) {
        return ST_E_INVALID_AUTH;
    }

    public long getTriggerAction() {
        return 0L;
    }

    public int setMinInterval(int interval) {
        return ST_E_INVALID_AUTH;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotation, int frontRotation,
                              int width, int height, boolean needsMirror, STStickerInputParams params,
                              int textureOut) {
        return ST_E_INVALID_AUTH;
    }
}
