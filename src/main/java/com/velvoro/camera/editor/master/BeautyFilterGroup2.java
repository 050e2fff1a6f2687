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
    public final Frame.FrameInfo process(Frame.FrameInfo frameInfo) {
        // The smoothing filter reads the group's input texture directly, so it is re-pointed every
        // frame before the group runs.
        this.smoothFilter.setSourceTexture(frameInfo.texture);
        this.smoothFilter.setFrameRate(FrameRate.of(2));
        return super.process(frameInfo);
    }

    public final void setIntensity(float f) {
        this.smoothFilter.setLevel(f);
    }
}
