/*
 * Hands every frame back unchanged and holds no resources, so release has nothing to free.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

public final class PassThroughFilter implements Processor {
    @Override
    public final FrameInfo process(final FrameInfo frameInfo) {
        return frameInfo;
    }

    @Override
    public final void release() {
    }
}
