package com.keyboard.colorcam.engine.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvoro.camera.editor.master.FrameSource;
import com.velvoro.camera.editor.master.GroupFilter;
import com.velvoro.camera.editor.master.MediaEncoder;
import com.velvoro.camera.editor.master.PhotoCameraSettings;
import com.velvoro.camera.editor.master.PreviewRenderer;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The camera page's GL preview: renders the camera frames through the current filter chain,
 * drawing when a new frame arrives (CameraController calls requestRender).
 */
public class CameraPreview extends GPUImageView {
    /** The renderer. */
    public final PreviewRenderer renderer;
    private PhotoCameraSettings cameraModule;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        renderer = new PreviewRenderer(this);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setRendererSource(FrameSource source) {
        renderer.setSource(source);
    }

    public void setFilter(GroupFilter filter) {
        renderer.setFilter(filter);
    }

    /**
     * The settings of the camera now open; the preview shows its frames from now on.
     */
    public void setCameraModule(PhotoCameraSettings cameraModule) {
        this.cameraModule = cameraModule;
        requestRender();
    }

    /**
     * Stops drawing frames until a new source is set.
     */
    public void stopDrawing() {
        cameraModule = null;
        renderer.pause();
    }

    /**
     * A tap focuses the open camera there; the camera screen then shows its focus and exposure
     * indicator (CameraSettingsController.focusAt).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cameraModule != null && event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            cameraModule.focusAt(event.getX() / getWidth(), event.getY() / getHeight());
        }
        return true;
    }

    /**
     * Captures the picture shown (see PreviewRenderer.capture); blocks, so call it off the main
     * thread.
     */
    public Bitmap capture(boolean withOverlays) {
        return renderer.capture(withOverlays);
    }

    /**
     * Passes a recording's events on and keeps the preview drawing while the encoder starts.
     */
    public static final class RecordingListener implements MediaEncoder.Listener {
        private final CameraPreview view;
        private final MediaEncoder.Listener listener;

        public RecordingListener(CameraPreview view, MediaEncoder.Listener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onPrepared(MediaEncoder encoder) {
            listener.onPrepared(encoder);
            view.requestRender();
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            listener.onStopped(encoder);
        }

        @Override
        public void onSaved() {
            listener.onSaved();
        }

        @Override
        public void onFailed() {
            listener.onFailed();
        }
    }
}
