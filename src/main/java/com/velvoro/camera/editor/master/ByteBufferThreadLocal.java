/*
 * Gives each thread its own 32-byte heap ByteBuffer, created the first time that thread calls
 * get().
 */
package com.velvoro.camera.editor.master;

import java.nio.ByteBuffer;

public final class ByteBufferThreadLocal extends ThreadLocal<ByteBuffer> {
    @Override // java.lang.ThreadLocal
    protected final ByteBuffer initialValue() {
        return ByteBuffer.allocate(32);
    }
}
