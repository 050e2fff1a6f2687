package com.velvoro.camera.editor.master;

/**
 * Blur with a sharp circle.
 */
public final class CircleBlurEffect extends BlurEffect {
    public CircleBlurEffect() {
        super(false);
    }
}
