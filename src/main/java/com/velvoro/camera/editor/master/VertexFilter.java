package com.velvoro.camera.editor.master;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Copies its input through texture coordinates that the owner sets in texCoordBuffer (eight floats
 * in native order: a crop or turn of the input). Without them it is a plain copy.
 */
public class VertexFilter extends SingleFilter {
    public ByteBuffer texCoordBuffer;

    public VertexFilter() {
        super(VERTEX_SHADER, COPY_SHADER);
    }

    @Override
    protected Buffer getTextureCoordBuffer() {
        ByteBuffer coords = texCoordBuffer;
        if (coords == null) {
            return super.getTextureCoordBuffer();
        }
        return coords.asFloatBuffer();
    }
}
