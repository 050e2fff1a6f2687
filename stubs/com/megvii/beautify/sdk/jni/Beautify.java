package com.megvii.beautify.sdk.jni;

import android.content.Context;

/**
 * Stand-in for the Megvii Beautify engine. Its licence is not held: no handle is ever valid and
 * every process call fails (-1), so callers keep their input texture.
 */
public class Beautify {
    public int mPointSize;

    public int createBeautyHandle(Context context, int width, int height, int mode, byte[] model) {
        return -1;
    }

    public int createStickerHandle() {
        return -1;
    }

    public boolean isValid() {
        return false;
    }

    public void disablePackage() {
    }

    public void changePackage(String path) {
    }

    public void useFastFilter(boolean fast) {
    }

    public void setBeautyParam(int type, float value) {
    }

    public int beautyProcessTexture(int textureIn, int textureOut, float[] landmarks, int width, int height, int mode) {
        return -1;
    }

    public int stickerProcessTexture(int textureIn, int textureOut, float[] landmarks, int width, int height, int mode) {
        return -1;
    }

    public void release() {
    }
}
