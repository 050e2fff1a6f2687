/*
 * Supplies a bitmap to the renderer and runs a face detector on it once, keeping the result in a
 * volatile field that getResult returns. reset runs detection on the calling thread, under the
 * same lock as setBitmap and clearDetection; once a result exists, later reset calls do nothing
 * until clearDetection sets it back to null. Because keepDetection is always true, swapping in a
 * new bitmap keeps the earlier result.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Renderer source that runs face detection on its bitmap.
 */
public final class FaceDetectRenderer extends BitmapRendererSource implements DetectorHost {

  public interface DetectionListener {

  }

  private final Context context;
  @SuppressWarnings("WeakerAccess")
  public volatile DetectorBase.DetectResult detectionResult;
  private DetectionListener detectionListener;
  private final boolean keepDetection;

  public FaceDetectRenderer(Context context, Bitmap bitmap) {
    super(bitmap);
    this.context = context;
    keepDetection = true;
  }

  @Override
  public final synchronized boolean setBitmap(Bitmap bitmap) {
    if (super.setBitmap(bitmap)) {
      if (!keepDetection) {
        detectionResult = null;
      }
      return true;
    }
    return false;
  }

  // Clears the detection result.
  public final synchronized void clearDetection() {
    detectionResult = null;
  }

  @Override
  public final void release() {
    super.release();
  }

  @Override
  public final synchronized void reset() {
    if (detectionResult != null) {
      // Don't fetch another result if we already have one.
      return;
    }

    // A null bitmap gets an empty result rather than null, so later reset calls return early
    // instead of trying again.
    if (bitmap == null) {
      detectionResult = new DetectorBase.DetectResult();
    } else {
      DetectorBase facepp = new FaceppDetector();
      String errorCode = facepp.init(context, 101);
      // If init fails, the field stays null, so the next reset tries detection again.
      if (errorCode != null) {
        Logger2.debug("SafeCamera", "Facepp init failed with error code:" + errorCode);
      } else {
        facepp.setParam("detection_mode", Integer.valueOf(0));
        detectionResult = facepp.detect(bitmap, bitmap.getWidth(), bitmap.getHeight());
        facepp.release();

        if (detectionListener != null) {
          // The notification is posted to the main looper, so it runs on the UI thread after this
          // synchronized method has returned.
          new Handler(Looper.getMainLooper()).post(() -> notifyDetectionReady());
        }
      }
    }
  }

  private void notifyDetectionReady() {
    DetectorBase.DetectResult detection = detectionResult;
  }

  @Override
  public final DetectorBase.DetectResult getResult() {
    return detectionResult;
  }

  @Override
  public final int getDetectMode() {
    return 0;
  }

}
