/*
 * Runs an InputFilter and then a SmoothFilter as a GroupFilter. Before each frame it gives the
 * smoothing stage the incoming texture as its original and a rotation value; setIntensity sets its
 * level.
 */
package com.velvoro.camera.editor.master;

public final class BeautyFilterGroup2 extends GroupFilter {
    private SmoothFilter smoothFilter;

    public BeautyFilterGroup2() {
        super(null);
        addFilter(new InputFilter());
        this.smoothFilter = new SmoothFilter();
        addFilter(this.smoothFilter);
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        this.smoothFilter.setOriginalTexture(frameInfo.textureId);
        this.smoothFilter.setRotation(FrameRate.getInstance(2));
        return super.process(frameInfo);
    }

    public final void setIntensity(float f) {
        this.smoothFilter.setLevel(f);
    }
}
