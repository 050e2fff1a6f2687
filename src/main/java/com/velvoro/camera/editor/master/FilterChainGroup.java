/*
 * Runs a frame through a base lookup pass, then through whichever of the effect, layer and output
 * filters are non-null, in that order. It finishes with a transform chain that is given the input
 * texture and the rotation of FrameRate.getInstance(2). Only the base and transform filters are
 * added to the group; the optional three are called directly. isEnabled returns the public enabled
 * flag, false by default, and setIntensity reaches only the transform chain.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

public final class FilterChainGroup extends EffectFilter {
    public VertexFilter layerFilter;
    public boolean enabled = false;
    public LookupFilter baseFilter = new LookupFilter();
    public LookupFilter effectFilter;
    public VertexFilter outputFilter;
    private FilterChain transformFilter = new FilterChain();

    public FilterChainGroup() {
        addFilter(baseFilter);
        addFilter(transformFilter);
    }

    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        transformFilter.setOriginalTexture(frameInfo.textureId);
        transformFilter.setRotation(FrameRate.getInstance(2));
        FrameInfo baseInfo = baseFilter.process(frameInfo);
        if (effectFilter != null) {
            baseInfo = effectFilter.process(baseInfo);
        }
        if (layerFilter != null) {
            baseInfo = layerFilter.process(baseInfo);
        }
        if (outputFilter != null) {
            baseInfo = outputFilter.process(baseInfo);
        }
        return transformFilter.process(baseInfo);
    }

    @Override
    public final void setIntensity(float intensity) {
        transformFilter.setIntensity(intensity);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
