/*
 * Exposes a detection mode and the latest detection result, and can be reset.
 */
package com.velvoro.camera.editor.master;

public interface DetectorHost {
    void reset();

    int getDetectMode();

    DetectorBase.DetectResult getResult();
}
