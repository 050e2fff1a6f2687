/*
 * Renders on demand: each draw pulls a frame texture from the source, runs it through the filter
 * unless that is disabled, and draws it as a quad placed by the display matrix (fit-centre, then
 * zoomMatrix). Gestures change zoomMatrix under its lock, and each change goes through
 * onMatrixChanged, which gives listeners the new display matrix and requests a render. GL work
 * runs on the render thread: shared fields are volatile, old filters are released through
 * queueEvent, and getResultBitmap queues a read-back and waits on a latch.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.velvoro.camera.editor.master.FrameSource;
import com.velvoro.camera.editor.master.GlUtil;
import com.velvoro.camera.editor.master.Processor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view of a photo: draws the frames of its source through the current filter, fitted to the
 * view, with pinch zoom and pan. The filtered image can be read back at full size.
 */
public class ZoomGPUImageView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public interface OnMatrixChangedListener {
        void onMatrixChanged(Matrix displayMatrix);
    }

    /**
     * Pass-through shaders: positions arrive already in clip space and the texture is sampled
     * unchanged, so any effect comes from the filter before drawing.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /**
     * Texture corners in the same order as the vertices built in onDrawFrame: the bottom screen
     * corners take v = 1 and the top corners v = 0.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Written from the UI side and read on the GL thread. renderFrame copies source and filter
     * into locals so that one frame uses a single value of each.
     */
    private volatile FrameSource source;
    private volatile Processor filter;
    private volatile boolean filterDisabled;
    private boolean zoomEnabled = true;
    private boolean scrollEnabled = true;
    /** The user's zoom and pan, applied after fitting the image into the view. */
    private final Matrix zoomMatrix = new Matrix();
    private final List<OnMatrixChangedListener> matrixListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int program;
    /** True once the GL thread has a surface, so queued events run. */
    private volatile boolean surfaceReady;
    /**
     * Eight floats of 4 bytes each, one x,y pair per quad corner, in a direct native-order buffer
     * for glVertexAttribPointer.
     */
    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public ZoomGPUImageView(Context context) {
        this(context, null);
    }

    public ZoomGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Texture coordinates never change, so they are filled once; position(0) rewinds the
        // buffer so GL reads from its start.
        textureBuffer.put(TEXTURE_COORDS).position(0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The check uses the scale after this step. At zoom 3.5, a factor of 1.2 would
                // give 4.2, so the step is skipped while the event still counts as handled.
                float scale = currentScale() * detector.getScaleFactor();
                if (scale < 1f || scale > 4f) {
                    return true;
                }
                synchronized (zoomMatrix) {
                    zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                }
                onMatrixChanged();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only when zoomed past 1, so at scale 1 scrolls are not handled.
                // The distances are old position minus new, hence the negation.
                if (!scrollEnabled || currentScale() <= 1f) {
                    return false;
                }
                synchronized (zoomMatrix) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                }
                onMatrixChanged();
                return true;
            }
        });
    }

    public void setRendererSource(FrameSource source) {
        this.source = source;
        // Posted, so the display matrix is computed on the UI thread from the new source's size
        // after this call returns.
        post(this::onMatrixChanged);
        requestRender();
    }

    public void setFilter(Processor filter) {
        Processor old = this.filter;
        this.filter = filter;
        // The old filter is released on the GL thread through queueEvent; setting the same filter
        // again releases nothing.
        if (old != null && old != filter) {
            queueEvent(old::release);
        }
        requestRender();
    }

    public Processor getFilter() {
        return filter;
    }

    /** While disabled the source is drawn without the filter (hold-to-compare). */
    public void setFilterDisabled(boolean disabled) {
        filterDisabled = disabled;
        requestRender();
    }

    public void setZoomEnable(boolean enabled) {
        zoomEnabled = enabled;
        // Turning zoom off also drops any current zoom and pan and notifies the listeners.
        if (!enabled) {
            synchronized (zoomMatrix) {
                zoomMatrix.reset();
            }
            onMatrixChanged();
        }
    }

    public void setScrollEnable(boolean enabled) {
        scrollEnabled = enabled;
    }

    public int getImageWidth() {
        FrameSource s = source;
        return s == null ? 0 : s.getWidth();
    }

    public int getImageHeight() {
        FrameSource s = source;
        return s == null ? 0 : s.getHeight();
    }

    /** The zoom and pan of the user (identity when not zoomed). A null argument gets a new Matrix. */
    public Matrix getTransform(Matrix out) {
        if (out == null) {
            out = new Matrix();
        }
        out.set(zoomMatrix);
        return out;
    }

    /** Maps image pixels to view coordinates: the fit-centre of the image, then the user's zoom. */
    public Matrix getDisplayMatrix(Matrix out) {
        if (out == null) {
            out = new Matrix();
        }
        out.reset();
        int iw = getImageWidth();
        int ih = getImageHeight();
        // Without a source size or a view size, only the user's zoom is applied.
        if (iw > 0 && ih > 0 && getWidth() > 0 && getHeight() > 0) {
            // Fit-centre uses the smaller ratio so the whole image fits. A 2000x1000 image in a
            // 1000x1000 view gets scale 0.5 and a vertical offset of (1000 - 500) / 2 = 250.
            float scale = Math.min((float) getWidth() / iw, (float) getHeight() / ih);
            out.postScale(scale, scale);
            out.postTranslate((getWidth() - iw * scale) / 2f, (getHeight() - ih * scale) / 2f);
        }
        synchronized (zoomMatrix) {
            out.postConcat(zoomMatrix);
        }
        return out;
    }

    /** Where the image is drawn in the view. A null argument gets a new RectF. */
    public RectF getDisplayRect(RectF out) {
        if (out == null) {
            out = new RectF();
        }
        out.set(0, 0, getImageWidth(), getImageHeight());
        // A fresh display matrix maps the image's full pixel rect into view coordinates.
        getDisplayMatrix(null).mapRect(out);
        return out;
    }

    public void addOnMatrixChangedListener(OnMatrixChangedListener listener) {
        matrixListeners.add(listener);
    }

    public void removeOnMatrixChangedListener(OnMatrixChangedListener listener) {
        matrixListeners.remove(listener);
    }

    /**
     * Renders the source through the filter at image size on the GL thread and reads it back.
     * Returns null when no frame can be rendered (no GL surface yet, or none within a few seconds).
     */
    public Bitmap getResultBitmap() {
        // Returning at once avoids waiting the full timeout for an event that may not run.
        if (!surfaceReady) {
            return null;
        }
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        queueEvent(() -> {
            try {
                result[0] = readFrame();
            } finally {
                latch.countDown();
            }
        });
        try {
            // After the five second timeout or an interrupt, result[0] may still be null and the
            // caller gets null; the interrupt flag is restored for the caller.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (zoomEnabled) {
            // Both detectors see every event, the scale detector first.
            handled = scaleDetector.onTouchEvent(event);
            handled |= gestureDetector.onTouchEvent(event);
        }
        // Events neither detector handles fall through to the base class.
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, getResultBitmap returns null instead of queueing GL work.
        surfaceReady = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onMatrixChanged();
    }

    private float currentScale() {
        // Reads only the x scale. That equals the y scale here, because zoomMatrix only gets
        // uniform scales, translations and resets.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void onMatrixChanged() {
        // All listeners share one matrix instance. Iterating over a copy lets a listener add or
        // remove listeners during the call.
        Matrix display = getDisplayMatrix(null);
        for (OnMatrixChangedListener listener : new ArrayList<>(matrixListeners)) {
            listener.onMatrixChanged(display);
        }
        requestRender();
    }

    private FrameSource.FrameInfo renderFrame() {
        FrameSource s = source;
        if (s == null) {
            return null;
        }
        FrameSource.FrameInfo frame = s.acquireFrame();
        Processor f = filter;
        // The filter takes the source frame and returns the frame to draw; while the filter is
        // disabled or absent, the source frame is drawn as it is.
        if (frame != null && f != null && !filterDisabled) {
            frame = f.process(frame);
        }
        return frame;
    }

    private Bitmap readFrame() {
        FrameSource.FrameInfo frame = renderFrame();
        if (frame == null || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        // Attaches the frame's texture to a temporary framebuffer so glReadPixels reads it at the
        // image's own size, then rebinds the default framebuffer and deletes the temporary one.
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frame.textureId, 0);
        // Four bytes per RGBA pixel, so 4000x3000 needs 48,000,000 bytes; they are copied straight
        // into an ARGB_8888 bitmap.
        ByteBuffer pixels = ByteBuffer.allocateDirect(frame.width * frame.height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, frame.width, frame.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Set after the program exists, so getResultBitmap queues work only once drawing can run.
        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears to opaque black first, so a missing frame or a zero-size view leaves a black
        // surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        FrameSource.FrameInfo frame = renderFrame();
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        RectF rect = getDisplayRect(null);
        // Maps the display rect from view pixels to clip space, with y flipped because view y
        // grows downwards. With width 1000 and rect.left 250, l = 250 / 1000 * 2 - 1 = -0.5.
        float l = rect.left / getWidth() * 2f - 1f;
        float r = rect.right / getWidth() * 2f - 1f;
        float t = 1f - rect.top / getHeight() * 2f;
        float b = 1f - rect.bottom / getHeight() * 2f;
        vertexBuffer.clear();
        // The corner order bottom-left, bottom-right, top-left, top-right makes two triangles as a
        // strip.
        vertexBuffer.put(new float[]{l, b, r, b, l, t, r, t}).position(0);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        // The sampler reads texture unit 0, where the frame texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }
}
