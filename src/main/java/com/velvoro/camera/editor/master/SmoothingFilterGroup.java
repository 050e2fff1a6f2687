/*
 * Chains an intensity pass at 0.3 with a smoothing pass; before each frame, the smoothing filter
 * is given the incoming texture id as its original texture.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

public final class SmoothingFilterGroup extends GroupFilter {
    public SmoothFilter beautyFilter;

    public SmoothingFilterGroup() {
        addFilter(new IntensityFilter(0.3F));
        beautyFilter = new SmoothFilter();
        addFilter(beautyFilter);
    }

    @Override public final FrameInfo process(FrameInfo frameInfo) {
        beautyFilter.setOriginalTexture(frameInfo.textureId);
        return super.process(frameInfo);
    }
}
