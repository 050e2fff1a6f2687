/*
 * Runs every operation on one android.hardware.Camera on a shared background handler thread:
 * public methods only post work, and the private do-methods run it there. Open results and face
 * notices go back to the main thread through mainHandler. Each preview frame is copied into
 * frameBuffer under frameLock, and the GPUImageView is asked to render. detectFaces reads that
 * same copy under the same lock when a caller asks. Each camera worker does nothing while camera
 * is null, so openCamera must complete first; releaseResources tears down the camera, detector and
 * face thread together.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Semaphore;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class CameraController implements Camera.PreviewCallback {
  /**
   * Static, so all controller instances share one camera thread; its posts run in order, so open,
   * parameter and preview work run one at a time.
   */
  private static final Handler cameraHandler;
  static {
    HandlerThread thread = new HandlerThread("camera-action");
    thread.start();
    cameraHandler = new Handler(thread.getLooper());
  }

  private Camera camera = null;
  private GPUImageView view;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  public interface OpenCallback {
    void onOpenCamera(boolean ok);
  }

  // Guards the copied preview frame shared between the preview callback and face detection.
  private Object frameLock = new Object();
  private HandlerThread faceThread;
  private Handler faceHandler;
  private byte[] buffer;
  /**
   * Cached parameters. Null means getParameters must fetch them on the camera thread;
   * setParameters replaces the cache before the camera has applied them.
   */
  public Camera.Parameters parameters;
  public boolean frontFacing;
  int cameraOrientation;
  private int deviceOrientation;
  public interface FaceListener {
    void onFaceChanged(boolean has);
  }
  public FaceListener faceListener;

  public CameraController(GPUImageView view) {
    this.view = view;
  }

  public void openCamera(final int id, final OpenCallback callback) {
    cameraHandler.post(() -> doOpenCamera(id, callback));
  }

  /**
   * Any open camera is released first, so calling again with another id switches cameras. If the
   * info lookup or Camera.open throws, the error is logged and ok is decided only by whether
   * camera ended up non-null.
   */
  private void doOpenCamera(int idx, OpenCallback callback) {
    if (camera != null) {
      camera.setPreviewCallback(null);
      buffer = null;
      camera.release();
      camera = null;
    }
    boolean ok = false;
    try {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(idx, info);
      cameraOrientation = info.orientation;
      frontFacing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
      camera = Camera.open(idx);
      camera.setPreviewCallback(this);
      // Sized as width * height * bitsPerPixel / 8; for example a 640x480 preview in a 12-bit
      // format needs 460800 bytes.
      buffer = new byte[computeBufferSize(camera.getParameters())];
    } catch (RuntimeException | Error e) {
      DebugLog.logError(e);
    }
    ok = camera != null;
    if (callback != null) {
      final boolean open = ok;
      mainHandler.post(() -> callback.onOpenCamera(open));
    }
  }

  public void releaseCamera() {
    cameraHandler.post(this::releaseResources);
  }

  /**
   * The detector is released while holding frameLock, so a detectFaces call already in progress
   * finishes before the detector goes away. Clearing mainHandler drops pending open results and
   * face notices.
   */
  private void releaseResources() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      buffer = null;
      camera.release();
      camera = null;
    }
    synchronized (frameLock) {
      if (faceDetector != null) {
        faceDetector.release();
        faceDetector = null;
      }
    }
    if (faceThread != null) {
      faceThread.quit();
      faceThread = null;
    }
    faceHandler = null;
    faceResult = null;
    mainHandler.removeCallbacksAndMessages(null);
  }

  final void setPreviewTexture(SurfaceTexture texture) {
    cameraHandler.post(() -> doSetPreviewTexture(texture));
  }

  private void doSetPreviewTexture(SurfaceTexture texture) {
    if (camera != null) {
      try {
        camera.setPreviewTexture(texture);
      } catch (IOException e) {
        DebugLog.logError(e);
      }
    }
  }

  final void startPreview() {
    // Created on the caller's thread so a failure is reported with the caller's stack.
    final RuntimeException e = new RuntimeException();
    cameraHandler.post(() -> doStartPreview(e));
  }

  private void doStartPreview(RuntimeException e) {
    if (camera != null) {
      try {
        camera.startPreview();
      } catch (RuntimeException e2) {
        DebugLog.logError(e);
      }
    }
  }

  /**
   * If nothing is cached, blocks the caller until the camera thread has tried to fetch. The
   * semaphore is released even when no camera is open or the fetch throws, so the caller then gets
   * null. Calling this on the camera thread itself would block forever, because the posted fetch
   * could never run. An interrupted wait returns whatever is cached.
   */
  public Camera.Parameters getParameters() {
    if (parameters == null) {
      final Semaphore sem = new Semaphore(0);
      final RuntimeException e = new RuntimeException();
      cameraHandler.post(() -> fetchParameters(e, sem));
      try {
        sem.acquire();
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }
    }
    return parameters;
  }

  private void fetchParameters(RuntimeException e, Semaphore sem) {
    if (camera != null) {
      try {
        parameters = camera.getParameters();
      } catch (RuntimeException e2) {
        DebugLog.logError(e);
      }
    }
    sem.release();
  }

  public void setParameters(final Camera.Parameters params) {
    final RuntimeException e = new RuntimeException();
    cameraHandler.post(() -> applyParameters(params, e));
    parameters = params;
  }

  /**
   * Tries setParameters at most twice: the first failure is swallowed and retried, and a second
   * failure is logged and skips the buffer step. The preview buffer is only grown, never shrunk,
   * when the new preview size needs more bytes.
   */
  private void applyParameters(Camera.Parameters params, RuntimeException e) {
    if (camera != null) {
      for (int i = 0; i < 2; i++) {
        try {
          camera.setParameters(params);
          if (i == 1) {
            DebugLog.logMessage("Retry Success");
            DebugLog.logError(e);
          }
          break;
        } catch (RuntimeException e2) {
          if (i == 1) {
            DebugLog.logMessage("Retry Failed");
            DebugLog.logError(e);
            return;
          }
        }
      }
      try {
        int bufsize = computeBufferSize(params);
        if (buffer == null || buffer.length < bufsize) {
          buffer = new byte[bufsize];
        }
      } catch (Throwable e2) {
        DebugLog.logError(e2);
      }
    }
  }

  public interface AutoFocusCallback {
    void onAutoFocus(boolean ok);
  }

  public void autoFocus(AutoFocusCallback callback) {
    cameraHandler.post(() -> doAutoFocus(callback));
  }

  private void doAutoFocus(AutoFocusCallback callback) {
    if (camera != null) {
      try {
        if (callback == null) {
          camera.autoFocus(null);
        } else {
          camera.autoFocus((ok, cam) -> callback.onAutoFocus(ok));
        }
      } catch (Exception e) {
        if (callback != null) callback.onAutoFocus(false);
        DebugLog.logError(e);
      }
    } else {
      if (callback != null) callback.onAutoFocus(false);
    }
  }

  public void cancelAutoFocus() {
    cameraHandler.post(this::doCancelAutoFocus);
  }

  private void doCancelAutoFocus() {
    if (camera != null) {
      try {
        camera.cancelAutoFocus();
      } catch (Exception e) {
        DebugLog.logError(e);
      }
    }
  }

  public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
    cameraHandler.post(() -> doSetAutoFocusMoveCallback(callback));
  }

  private void doSetAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
    if (camera != null) {
      try {
        camera.setAutoFocusMoveCallback(callback);
      } catch (Exception e) {
        DebugLog.logError(e);
      }
    }
  }

  /**
   * Runs on the caller's thread. It is true only if every camera reports that it can disable the
   * sound, true when the device has zero cameras, and false on any exception.
   */
  public static boolean canDisableShutterSound() {
    try {
      int cameraCount = Camera.getNumberOfCameras();
      for (int i = 0; i < cameraCount; i++) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, cameraInfo);
        if (!cameraInfo.canDisableShutterSound) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      DebugLog.logError(e);
      return false;
    }
  }

  public void disableShutterSound() {
    cameraHandler.post(this::doDisableShutterSound);
  }

  private void doDisableShutterSound() {
    if (camera != null) {
      try {
        camera.enableShutterSound(false);
      } catch (RuntimeException e) {
        DebugLog.logError(e);
      }
    }
  }

  private DetectorBase faceDetector;
  private byte[] frameBuffer;
  /**
   * Volatile because detectFaces and releaseResources write it while the main thread reads it in
   * notifyFaceDetected.
   */
  private volatile DetectorBase.DetectResult faceResult;

  final void initFaceDetection(Context mContext) {
    final Semaphore sem = new Semaphore(0);
    cameraHandler.post(() -> doInitFaceDetection(mContext, sem));
    try {
      sem.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless a camera is open. A non-null string from init means failure: the detector
   * is dropped, so a later call tries again. The face thread and its handler are created only once
   * a detector exists, and at most once each.
   */
  private void doInitFaceDetection(Context mContext, Semaphore sem) {
    if (camera != null) {
      if (faceDetector == null) {
        faceDetector = new FaceppDetector();
        String err = faceDetector.init(mContext, 100);
        if (err != null) {
          String errors = "Facepp init failed with error code:" + err;
          Log.e("SafeCamera", errors);
          faceDetector = null;
        } else {
          faceDetector.setParam("rotation", getRotation());
        }
      }
      if (faceDetector != null && faceThread == null) {
        faceThread = new HandlerThread("face-detect");
        faceThread.start();
      }
      if (faceDetector != null && faceHandler == null) {
        faceHandler = new Handler(faceThread.getLooper());
      }
    }
    sem.release();
  }

  private static int computeBufferSize(Camera.Parameters params) {
    Camera.Size size = params.getPreviewSize();
    int bpp = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
    return size.width * size.height * bpp / 8;
  }

  /**
   * Allocates frameBuffer once at 4 bytes per pixel and reuses it. If the copy throws, for example
   * because data is longer than the buffer, the buffer is dropped and allocated again on the next
   * frame. A render is requested for every frame, even one whose copy failed.
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    try {
      Camera.Size size = camera.getParameters().getPreviewSize();
      if (frameBuffer == null) {
        frameBuffer = new byte[size.width * size.height * 4];
      }
      synchronized (frameLock) {
        System.arraycopy(data, 0, frameBuffer, 0, data.length);
      }
      mainHandler.post(() -> notifyFaceDetected());
    } catch (Exception e) {
      frameBuffer = null;
      DebugLog.logError(e);
    }
    view.requestRender();
  }

  private void notifyFaceDetected() {
    if (faceListener != null && faceResult != null) {
      boolean has = faceResult.getFaceCount() > 0;
      faceListener.onFaceChanged(has);
    }
  }

  final void clearFaceDetection() {
    cameraHandler.post(this::doClearFaceDetection);
  }

  private void doClearFaceDetection() {
    if (faceDetector != null) {
      faceHandler = null;
      faceResult = null;
    }
  }

  /**
   * Runs detection on the caller's thread while holding frameLock, so onPreviewFrame cannot
   * overwrite the frame during detection. faceResult is unchanged when there is no frame or
   * detector, and becomes null on any exception.
   */
  final DetectorBase.DetectResult detectFaces() {
    synchronized (frameLock) {
      try {
        if (camera != null) {
          Camera.Size size = camera.getParameters().getPreviewSize();
          if (frameBuffer != null && faceDetector != null) {
            faceResult = faceDetector.detect(frameBuffer, size.width, size.height);
          }
        }
      } catch (Exception e) {
        faceResult = null;
        DebugLog.logError(e);
      }
    }
    return faceResult;
  }

  /**
   * A front camera adds the device angle, a back camera subtracts it, both mod 360. With sensor
   * 270 and device 90, front gives 0 and back gives (270-90+360)%360 = 180.
   */
  public int getRotation() {
    return frontFacing ? (cameraOrientation + deviceOrientation) % 360 :
        (cameraOrientation - deviceOrientation + 360) % 360;
  }

  /**
   * The field changes at once on the caller's thread; the detector's rotation is updated later, on
   * the camera thread.
   */
  public void setDeviceOrientation(int value) {
    this.deviceOrientation = value;
    DeviceOrientation.set(value);
    cameraHandler.post(this::updateFaceRotation);
  }

  private void updateFaceRotation() {
    if (faceDetector != null) {
      faceDetector.setParam("rotation", getRotation());
    }
  }
}
