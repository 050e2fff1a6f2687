package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * One stage of the GL chain: takes a frame (a texture of a size) and returns the frame it drew,
 * or the same one when it changed nothing. release frees its GL objects; the next process
 * re-creates them.
 */
public interface Processor {
    FrameInfo process(FrameInfo frameInfo);

    void release();
}
