package com.velvoro.camera.editor.master;

/**
 * Blur with a sharp horizontal band (tilt-shift look).
 */
public final class LineBlurEffect extends BlurEffect {
    public LineBlurEffect() {
        super(true);
    }
}
