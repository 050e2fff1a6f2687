package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the camera preview: each frame of the source goes through the filter chain and is drawn
 * centre-cropped to the view, and handed to the recorder while a video is recorded. All GL work
 * runs on the view's GL thread.
 */
public final class PreviewRenderer implements GLSurfaceView.Renderer {
    private static final long CAPTURE_TIMEOUT_MS = 3000L;

    public final MediaEncoder recorder = new MediaEncoder();
    private final GLSurfaceView view;
    private FrameSource source;
    private Processor filter;
    private boolean paused = true;
    private int viewWidth;
    private int viewHeight;
    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private int textureHandle;
    private final FloatBuffer cubeBuffer = SingleFilter.floatBuffer(8);
    private final FloatBuffer textureBuffer = SingleFilter.floatBuffer(8);

    public PreviewRenderer(GLSurfaceView view) {
        this.view = view;
    }

    /**
     * Starts rendering frames of source; the previous source is released.
     */
    public void setSource(final FrameSource newSource) {
        view.queueEvent(() -> {
            if (source != null && source != newSource) {
                source.release();
            }
            source = newSource;
            paused = false;
        });
        view.requestRender();
    }

    /**
     * The chain every frame goes through; the previous chain is released.
     */
    public void setFilter(final Processor newFilter) {
        view.queueEvent(() -> {
            if (filter instanceof GroupFilter && newFilter instanceof GroupFilter) {
                // A rebuilt chain reuses most stages; only the dropped ones free their GL objects.
                for (Processor stage : ((GroupFilter) filter).filters) {
                    if (!((GroupFilter) newFilter).filters.contains(stage)) {
                        stage.release();
                    }
                }
            } else if (filter != null && filter != newFilter) {
                filter.release();
            }
            filter = newFilter;
        });
        view.requestRender();
    }

    /**
     * Stops drawing (the camera is closing): a recording still open is finished, and the source
     * and chain free their GL objects.
     */
    public void pause() {
        view.queueEvent(() -> {
            paused = true;
            recorder.finish();
            if (filter != null) {
                filter.release();
            }
            if (source != null) {
                source.release();
                source = null;
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: every GL object made in the old one is gone.
        program = 0;
        if (filter != null) {
            filter.release();
        }
        if (source != null) {
            source.release();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        FrameInfo frame = renderFrame(true);
        if (frame == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        drawTexture(frame, viewWidth, viewHeight);
        recorder.encodeFrame(frame.textureId, frame.width, frame.height);
    }

    private FrameInfo renderFrame(boolean withFilter) {
        if (paused || source == null) {
            return null;
        }
        FrameInfo frame = source.acquireFrame();
        if (frame != null && withFilter && filter != null) {
            frame = filter.process(frame);
        }
        return frame;
    }

    /**
     * Draws the frame's texture into the bound framebuffer, cropped about its centre to the
     * aspect of width x height.
     */
    private void drawTexture(FrameInfo frame, int width, int height) {
        if (program == 0) {
            program = GlUtil.createProgram(SingleFilter.VERTEX_SHADER, SingleFilter.COPY_SHADER);
            positionHandle = GLES20.glGetAttribLocation(program, "position");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        }
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (width > 0 && height > 0 && frame.width > 0 && frame.height > 0) {
            float frameAspect = (float) frame.width / frame.height;
            float targetAspect = (float) width / height;
            if (frameAspect > targetAspect) {
                scaleX = targetAspect / frameAspect;
            } else {
                scaleY = frameAspect / targetAspect;
            }
        }
        float left = 0.5f - scaleX / 2.0f;
        float right = 0.5f + scaleX / 2.0f;
        float bottom = 0.5f - scaleY / 2.0f;
        float top = 0.5f + scaleY / 2.0f;
        GLES20.glUseProgram(program);
        cubeBuffer.clear();
        cubeBuffer.put(BaseFilter.VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.clear();
        textureBuffer.put(left).put(bottom).put(right).put(bottom).put(left).put(top).put(right).put(top).position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }

    /**
     * The picture the preview shows (withOverlays: through the whole chain, else the bare camera
     * frame), at frame resolution cropped to the view's aspect. Blocks until the GL thread has
     * read it back; null when there is no frame or the GL thread does not answer.
     */
    public Bitmap capture(final boolean withOverlays) {
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(() -> {
            try {
                result[0] = readFrame(withOverlays);
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(CAPTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private Bitmap readFrame(boolean withOverlays) {
        FrameInfo frame = renderFrame(withOverlays);
        if (frame == null) {
            return null;
        }
        int width = frame.width;
        int height = frame.height;
        if (viewWidth > 0 && viewHeight > 0) {
            float viewAspect = (float) viewWidth / viewHeight;
            if ((float) width / height > viewAspect) {
                width = Math.round(height * viewAspect);
            } else {
                height = Math.round(width / viewAspect);
            }
        }
        TextureFrame target = FrameBufferFactory.create(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferId);
        GLES20.glViewport(0, 0, width, height);
        drawTexture(frame, width, height);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        FrameBufferFactory.release(target);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows run bottom-up.
        Matrix flip = new Matrix();
        flip.postScale(1.0f, -1.0f);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }
}
