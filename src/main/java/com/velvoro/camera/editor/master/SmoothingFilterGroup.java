package com.velvoro.camera.editor.master;

public final class SmoothingFilterGroup extends GroupFilter {
    public BeautyFilter beautyFilter;

    public SmoothingFilterGroup() {
        addFilter(new IntensityFilter(0.3F));
        beautyFilter = new BeautyFilter();
        addFilter(beautyFilter);
    }

    @Override public final FrameInfo process(FrameInfo frameInfo) {
        // BeautyFilter is given the group's input texture, not the output of the 0.3 intensity
        // stage before it.
        beautyFilter.setInputTexture(frameInfo.textureId);
        return super.process(frameInfo);
    }
}
