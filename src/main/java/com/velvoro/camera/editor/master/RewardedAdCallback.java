package com.velvoro.camera.editor.master;

/**
 * Reports either a granted reward or a failure carrying an integer code.
 */
public interface RewardedAdCallback {
    void reward();

    void onErrorCode(int errorCode);
}
