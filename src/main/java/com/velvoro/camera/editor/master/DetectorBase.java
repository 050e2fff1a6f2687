/*
 * Base detector with no-op defaults: subclasses override init, detect and release, and setParam
 * records each key and value in params before any subclass handling.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DetectorBase {
    protected Map<String, Object> params = new HashMap();

    public void setParam(String key, Object value) {
        this.params.put(key, value);
    }

    /**
     * Returns an error message, or null on success; the base needs no setup.
     */
    public String init(Context context, int detectMode) {
        return null;
    }

    public DetectResult detect(Object data, int width, int height) {
        return new DetectResult();
    }

    public void release() {
    }

    /**
     * Default result that reports zero faces and returns no transformed result.
     */
    public static class DetectResult {
        public int getFaceCount() {
            return 0;
        }

        public DetectResult transformResult(FrameRate inputTextureRotation, int detectW, int detectH, int cameraDisplayOrientation, int degrees, boolean faceFlipHorizontalOutside) {
            return null;
        }
    }
}
