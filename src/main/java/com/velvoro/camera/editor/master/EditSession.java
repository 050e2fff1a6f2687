package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo being edited: the original, the history of committed steps with an undo position, and
 * the face detection over the current image. faceDetector is also the frame source the editor's
 * GL view draws.
 */
public final class EditSession {

    public interface FaceCallback {
        void onFaceResult(DetectorBase.DetectResult result);
    }

    private static final class Step {
        final Bitmap bitmap;
        final String key;

        Step(Bitmap bitmap, String key) {
            this.bitmap = bitmap;
            this.key = key;
        }
    }

    private final EditPhotoActivity host;
    private final Bitmap originalImage;
    /** steps.get(0) is the original; position is the step shown. */
    private final List<Step> steps = new ArrayList<>();
    private int position;
    public final FaceDetectRenderer faceDetector;
    /** Told once when the face result of the current image is ready; null when nobody waits. */
    public FaceCallback faceCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    EditSession(EditPhotoActivity host, Bitmap original) {
        this.host = host;
        this.originalImage = original;
        steps.add(new Step(original, null));
        faceDetector = new FaceDetectRenderer(host, original);
        detectFaces();
    }

    public Bitmap getOriginalImage() {
        return originalImage;
    }

    public Bitmap getCurrentImage() {
        return steps.get(position).bitmap;
    }

    /**
     * Commits a new step after the current one (dropping the steps that could be redone) and
     * shows it. sizeChanged: the image geometry changed, so the face result is found again.
     * A null bitmap (nothing rendered) commits nothing.
     */
    public void saveBitmap(Bitmap bitmap, boolean sizeChanged) {
        if (bitmap == null) {
            return;
        }
        while (steps.size() > position + 1) {
            steps.remove(steps.size() - 1);
        }
        steps.add(new Step(bitmap, host.getCurrentPageKey()));
        position = steps.size() - 1;
        if (sizeChanged) {
            faceDetector.clearDetection();
        }
        host.showImage(bitmap);
        if (sizeChanged) {
            detectFaces();
        }
        host.onHistoryChanged();
    }

    /** Renders the current image through filter (full size) and commits the result. */
    public void applyFilter(Processor filter, boolean sizeChanged) {
        if (host.glView.getFilter() != filter) {
            host.glView.setFilter(filter);
        }
        Bitmap result = host.glView.getResultBitmap();
        host.glView.setFilter(null);
        saveBitmap(result, sizeChanged);
    }

    public boolean hasUndo() {
        return position > 0;
    }

    public boolean hasRedo() {
        return position < steps.size() - 1;
    }

    public boolean undo() {
        if (!hasUndo()) {
            return false;
        }
        Bitmap left = getCurrentImage();
        position--;
        boolean sizeChanged = left.getWidth() != getCurrentImage().getWidth()
                || left.getHeight() != getCurrentImage().getHeight();
        if (sizeChanged) {
            faceDetector.clearDetection();
            host.showImage(getCurrentImage());
        }
        host.onHistoryChanged();
        if (sizeChanged) {
            detectFaces();
        }
        return true;
    }

    public boolean redo() {
        if (!hasRedo()) {
            return false;
        }
        Bitmap left = getCurrentImage();
        position++;
        boolean sizeChanged = left.getWidth() != getCurrentImage().getWidth()
                || left.getHeight() != getCurrentImage().getHeight();
        if (sizeChanged) {
            faceDetector.clearDetection();
            host.showImage(getCurrentImage());
        }
        host.onHistoryChanged();
        if (sizeChanged) {
            detectFaces();
        }
        return true;
    }

    /** The key of the tool that made the current step; null on the original. */
    public String getTitleKey() {
        return steps.get(position).key;
    }

    /** The tab the editor shows. */
    public String getSubtitleKey() {
        return host.getCurrentTab();
    }

    /** The page of the current tab, showing the current step. */
    public BasePage getPage() {
        return host.pageFactory.createPage(host.getCurrentTab(), null);
    }

    /** The page to show while comparing with the step before: the tab page over that step. */
    public BasePage getPrevPage() {
        return getPage();
    }

    /** Asks for the face result; an available one is delivered right away. */
    public void setFaceCallback(FaceCallback callback) {
        faceCallback = callback;
        if (callback != null && faceDetector.detectionResult != null) {
            deliverFaces();
        }
    }

    private void detectFaces() {
        new Thread(() -> {
            faceDetector.reset();
            handler.post(this::deliverFaces);
        }, "edit-face-detect").start();
    }

    private void deliverFaces() {
        FaceCallback callback = faceCallback;
        DetectorBase.DetectResult result = faceDetector.detectionResult;
        if (callback != null && result != null) {
            faceCallback = null;
            callback.onFaceResult(result);
        }
    }
}
