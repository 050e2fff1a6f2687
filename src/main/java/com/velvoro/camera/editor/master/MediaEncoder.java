/*
 * Builds the codec, muxer and an EGL window surface lazily, from the size of the first frame that
 * arrives after startRecording. Each later frame is copied into that surface with a copy shader,
 * and ready encoder output is moved into the muxer. Every entry point is synchronized, so flags
 * set on the UI thread are seen by the GL thread's next frame. Each way a recording ends (finish,
 * fail, or a stop before any frame) clears the request state through reset and reports to the
 * listener captured just before.
 */
package com.velvoro.camera.editor.master;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Records the preview to an H.264 MP4 file. startRecording arms it; the renderer then hands it every
 * drawn frame on the GL thread (encodeFrame), which it draws into the encoder's input surface and
 * muxes. stopRecording ends the file at the next frame (or when the renderer pauses).
 */
public final class MediaEncoder {
    private static final String TAG = "MediaEncoder";
    private static final String MIME_TYPE = "video/avc";
    /**
     * EGL attribute asking for a config whose surfaces can feed a video encoder; used in prepare's
     * attribute list with value 1.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * 10 ms wait per dequeue, used only while draining to end of stream; per-frame drains poll
     * with no wait.
     */
    private static final long DRAIN_TIMEOUT_US = 10000L;

    public interface Listener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onSaved();

        void onFailed();
    }

    private String path;
    private Listener listener;
    /**
     * Stays true from startRecording until reset; encodeFrame does nothing while it is false.
     */
    private boolean startRequested;
    /**
     * Set by stopRecording once a codec exists; the next encodeFrame sees it and calls finish
     * instead of drawing.
     */
    private boolean stopRequested;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private Surface inputSurface;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;
    /**
     * -1 until the encoder reports its output format and drain adds the track.
     */
    private int track = -1;
    private boolean muxerStarted;
    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private int textureHandle;
    private int width;
    private int height;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * 8 floats hold the 4 corners of a quad, 2 coordinates each.
     */
    private final FloatBuffer cubeBuffer = SingleFilter.floatBuffer(8);
    private final FloatBuffer textureBuffer = SingleFilter.floatBuffer(8);

    /**
     * Nothing is allocated here; the codec and muxer are built from the first frame's size inside
     * encodeFrame.
     */
    public synchronized void startRecording(String path, Listener listener) {
        this.path = path;
        this.listener = listener;
        startRequested = true;
        stopRequested = false;
    }

    /**
     * A stop with nothing armed is ignored.
     */
    public synchronized void stopRecording() {
        if (!startRequested) {
            return;
        }
        if (codec == null) {
            // No frame reached the encoder: there is nothing to save.
            Listener done = listener;
            // The listener is read before reset, because reset sets it to null.
            reset();
            if (done != null) {
                done.onFailed();
            }
            return;
        }
        // The file is closed later, on the GL thread, by the next encodeFrame or by a direct
        // finish call.
        stopRequested = true;
    }

    /**
     * GL thread: adds the frame drawn in textureId (width x height) to the recording.
     */
    synchronized void encodeFrame(int textureId, int frameWidth, int frameHeight) {
        if (!startRequested) {
            return;
        }
        // The stop check comes before prepare, so a pending stop never builds a new codec.
        if (stopRequested) {
            finish();
            return;
        }
        // prepare runs once per recording, while codec is null. On failure it has already called
        // fail, which cleared startRequested, so later frames return at the first check.
        if (codec == null && !prepare(frameWidth, frameHeight)) {
            return;
        }
        try {
            drawToEncoder(textureId);
            // Pulls whatever output is ready without waiting, keeping the muxer close behind the
            // frames drawn.
            drain(false);
        } catch (RuntimeException e) {
            Log.w(TAG, "encoding failed", e);
            fail();
        }
    }

    /**
     * GL thread: ends an open recording and saves the file.
     */
    synchronized void finish() {
        if (codec == null) {
            // With no codec, only a requested stop is reported as failed. A pause before the first
            // frame leaves the request armed for the next frame.
            if (startRequested && stopRequested) {
                fail();
            }
            return;
        }
        Listener done = listener;
        boolean saved;
        try {
            // End of input is signalled first, then drain(true) waits until the codec emits its
            // end-of-stream buffer.
            codec.signalEndOfInputStream();
            drain(true);
            // The file counts as saved only if the muxer was started, which happens when the
            // encoder reported its output format.
            saved = muxerStarted;
        } catch (RuntimeException e) {
            Log.w(TAG, "finishing failed", e);
            saved = false;
        }
        // The encoder is released and the state reset before any callback runs, so onStopped sees
        // an idle encoder.
        releaseEncoder();
        reset();
        if (done != null) {
            done.onStopped(this);
            if (saved) {
                done.onSaved();
            } else {
                done.onFailed();
            }
        }
    }

    private boolean prepare(int frameWidth, int frameHeight) {
        // Clearing bit 0 rounds odd sizes down to even, e.g. 1081x1921 becomes 1080x1920.
        width = frameWidth & ~1;
        height = frameHeight & ~1;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 4 bits per pixel per second; 1080x1920 gives 2,073,600 * 4 = 8,294,400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The display is taken from the context current on this thread, so prepare must run on
            // the renderer's GL thread while its context is current.
            display = EGL14.eglGetCurrentDisplay();
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new IllegalStateException("no recordable EGL config");
            }
            // The window surface wraps the codec's input surface, so each buffer swap hands a
            // frame to the encoder.
            encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            if (encoderSurface == null || encoderSurface == EGL14.EGL_NO_SURFACE) {
                throw new IllegalStateException("no encoder surface");
            }
        } catch (Exception e) {
            Log.w(TAG, "prepare failed", e);
            fail();
            return false;
        }
        // onPrepared fires only after every step above succeeded.
        if (listener != null) {
            listener.onPrepared(this);
        }
        return true;
    }

    private void drawToEncoder(int textureId) {
        // The renderer's current context and surfaces are saved here and restored at the end.
        // Without the restore, the renderer's next draw would land in the encoder surface.
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context);
        // Built lazily in the shared context; releaseEncoder deletes it, so each recording builds
        // it again.
        if (program == 0) {
            program = GlUtil.createProgram(SingleFilter.VERTEX_SHADER, SingleFilter.COPY_SHADER);
            positionHandle = GLES20.glGetAttribLocation(program, "position");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        }
        // Framebuffer 0 is the encoder window surface now current, not any offscreen target the
        // renderer left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        cubeBuffer.clear();
        // The buffer is refilled and rewound to 0 so GL reads the coordinates from the start.
        cubeBuffer.put(BaseFilter.VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.clear();
        textureBuffer.put(FrameRate.BASE_COORDS).position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
        // Four vertices in a strip draw the full-surface quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // The timestamp comes from System.nanoTime, so the timing in the file follows the
        // wall-clock arrival of frames.
        EGLExt.eglPresentationTimeANDROID(display, encoderSurface, System.nanoTime());
        EGL14.eglSwapBuffers(display, encoderSurface);
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
    }

    private void drain(boolean endOfStream) {
        while (true) {
            // Without end of stream, the first empty poll returns. With end of stream, the loop
            // keeps waiting in 10 ms steps until the end-of-stream flag appears.
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? DRAIN_TIMEOUT_US : 0L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format comes before the first data buffer; the track is added and the
                // muxer started here.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec-config buffers get size 0, so they are not written as samples.
                    bufferInfo.size = 0;
                }
                // Samples that arrive before the muxer has started are dropped.
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(track, data, bufferInfo);
                }
                // Every dequeued buffer is handed back to the codec, whether it was written or
                // not.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void fail() {
        Listener done = listener;
        releaseEncoder();
        reset();
        if (done != null) {
            done.onFailed();
        }
    }

    /**
     * Clears only the request state; the codec, muxer and surfaces are freed by releaseEncoder.
     */
    private void reset() {
        startRequested = false;
        stopRequested = false;
        listener = null;
        path = null;
    }

    private void releaseEncoder() {
        try {
            // stop can throw if the codec never started; the release below still runs.
            if (codec != null) {
                codec.stop();
            }
        } catch (RuntimeException ignored) {
            // The codec may not have started.
        }
        if (codec != null) {
            codec.release();
            codec = null;
        }
        try {
            if (muxer != null && muxerStarted) {
                muxer.stop();
            }
        } catch (RuntimeException ignored) {
            // An empty track cannot be stopped cleanly; the file is reported as failed.
        }
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        // Cleared so the next recording starts with no track and an unstarted muxer.
        muxerStarted = false;
        track = -1;
        // The EGL surface is destroyed before the codec's input surface it wraps is released.
        if (encoderSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, encoderSurface);
            encoderSurface = EGL14.EGL_NO_SURFACE;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        // Deleted in the context current on the calling thread, which is the GL thread for both
        // finish and fail.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
