/*
 * Runs one shader pass over a frame. process() builds the program lazily on its first call. It
 * then makes sure an output framebuffer of the input's size exists and binds and clears it. Next
 * it runs the queued uniform tasks and binds the input to unit 0. onDraw lets subclasses bind more
 * inputs, a four-vertex triangle strip is drawn, and the pass returns a FrameInfo that points at
 * its own texture. Subclasses hook in through onInit, onInitialized, onOutputSizeChanged, onDraw
 * and onDestroy. Every GL call belongs on the thread that owns the context, so other threads reach
 * uniforms only through runOnDraw.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One shader pass: draws its input texture (sampler inputImageTexture, attributes position and
 * inputTextureCoordinate) through its fragment shader into its own framebuffer, and returns that.
 * The program is built on the first process; uniform values are queued with runOnDraw and sent at
 * the next draw, on the GL thread.
 */
public class SingleFilter implements Processor {
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String COPY_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Work queued from any thread and drained on the GL thread during process(), after
     * glUseProgram, so each uniform lands on this program.
     */
    private final LinkedList<Runnable> pendingDraws = new LinkedList<>();
    protected int program;
    protected int positionHandle;
    protected int textureCoordHandle;
    protected int inputTextureHandle;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Four (s, t) pairs, one per corner of the strip.
     */
    protected float[] textureCoordinates = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    private final FloatBuffer cubeBuffer = floatBuffer(8);
    private final FloatBuffer textureBuffer = floatBuffer(8);
    private boolean initialized;
    private TextureFrame target;
    private FrameInfo output;

    public SingleFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Sized at four bytes per float, in native byte order, as GL needs for client-side vertex
     * arrays.
     */
    protected static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void onInit() {
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Runs after the input is bound and before the quad is drawn: binds extra textures.
     */
    public void onDraw(FrameInfo frameInfo) {
    }

    public void onDestroy() {
    }

    /**
     * The texture coordinates the quad is drawn with.
     */
    protected Buffer getTextureCoordBuffer() {
        textureBuffer.clear();
        textureBuffer.put(textureCoordinates).position(0);
        return textureBuffer;
    }

    /**
     * Draws the input into this filter's framebuffer, which stays bound afterwards so a subclass
     * may draw more into it.
     */
    @Override
    public FrameInfo process(FrameInfo frameInfo) {
        // Runs once per lifetime, or again after release(), and always on the thread that calls
        // process, which holds the GL context.
        if (!initialized) {
            initialized = true;
            onInit();
            onInitialized();
        }
        int width = frameInfo.width;
        int height = frameInfo.height;
        // A new framebuffer is made only when the size changes. For example, 1280x720 followed by
        // 720x1280 releases the old target and allocates a new one; repeated frames of the same
        // size reuse it.
        if (target == null || width != outputWidth || height != outputHeight) {
            FrameBufferFactory.release(target);
            target = FrameBufferFactory.create(width, height);
            // Cleared so a new FrameInfo is built that points at the new texture.
            output = null;
            onOutputSizeChanged(width, height);
        }
        BaseFilter.bindFramebufferAndClear(target.framebufferId, width, height);
        GLES20.glUseProgram(program);
        // Drained after the program is in use and before drawing, so this frame's uniforms already
        // apply.
        runPendingOnDrawTasks();
        cubeBuffer.clear();
        cubeBuffer.put(BaseFilter.VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, getTextureCoordBuffer());
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameInfo.textureId);
        GLES20.glUniform1i(inputTextureHandle, 0);
        // Runs after the main input is bound, so a subclass can use units above 0 without
        // disturbing it.
        onDraw(frameInfo);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // The same FrameInfo is handed back as long as the source and target stay the same, which
        // avoids an allocation per frame.
        if (output == null || output.source != frameInfo.source) {
            output = new FrameInfo(frameInfo.source, target.textureId, width, height);
        }
        return output;
    }

    @Override
    public void release() {
        // The program is deleted only if onInit ran; resetting the flag makes the next process
        // rebuild it.
        if (initialized) {
            onDestroy();
            GLES20.glDeleteProgram(program);
            initialized = false;
        }
        FrameBufferFactory.release(target);
        target = null;
        output = null;
        // Zeroed so the next process sees a size change and makes a new framebuffer.
        outputWidth = 0;
        outputHeight = 0;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (pendingDraws) {
            pendingDraws.addLast(runnable);
        }
    }

    private void runPendingOnDrawTasks() {
        while (true) {
            Runnable next;
            synchronized (pendingDraws) {
                // Each task is taken under the lock but run outside it, so a task may queue
                // another without deadlock, and that one runs in the same pass.
                next = pendingDraws.poll();
            }
            if (next == null) {
                return;
            }
            next.run();
        }
    }

    /**
     * Values set before the program exists are dropped: each filter sends its stored values again
     * from onInit or onInitialized.
     */
    protected void setFloat(final int location, final float value) {
        // The location must come from this program, which is why subclasses call this after
        // looking it up in onInit.
        if (initialized) runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(final int location, final float[] value) {
        if (initialized) runOnDraw(() -> GLES20.glUniform2fv(location, 1, value, 0));
    }

    protected void setFloatVec4(final int location, final float[] value) {
        if (initialized) runOnDraw(() -> GLES20.glUniform4fv(location, 1, value, 0));
    }
}
