/*
 * Feeds camera preview frames into the rendering chain as an external OES texture, and gives face
 * results in the same rotated frame. The first acquireFrame call, made with a current GL context,
 * creates the texture and SurfaceTexture, attaches them to the camera and starts the preview. Each
 * call then latches the newest frame and renders it with the orientation fixed in the constructor.
 * acquireFrame marks a frame ready, and the next getResult runs detection on it once, reusing that
 * result until another frame arrives.
 */
package com.velvoro.camera.editor.master;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public final class CameraTextureInput extends FrameSource implements DetectorHost {
  private final CameraController camera;
  private int width, height;
  private FrameRate orientation;
  private SurfaceTexture surfaceTexture;
  private FrameSource.FrameInfo textureOutput;
  private SurfaceTexture.OnFrameAvailableListener frameListener;

  private final FrameRenderer renderer = new FrameRenderer();
  private HandlerThread refreshThread;
  private Handler refreshHandler;
  private DetectorBase.DetectResult faceResult;
  private boolean frameReady = false;

  public CameraTextureInput(CameraController controller, SurfaceTexture.OnFrameAvailableListener listener) {
    camera = controller;
    Camera.Parameters params = camera.getParameters();
    // Without parameters, construction stops here with width, height, orientation and the listener
    // unset.
    if (params == null) return;
    frameListener = listener;

    Camera.Size size = params.getPreviewSize();
    width = size.width;
    height = size.height;
    // A back camera uses the device rotation negated mod 360. With sensor 90 and device 90, back
    // passes 90 + 270 = 360 to FrameRate, and front passes 180 with mirroring.
    int danglingRotation = AppContext.getDeviceRotation();
    if (!camera.frontFacing) danglingRotation = 360 - danglingRotation;
    danglingRotation %= 360;
    orientation = FrameRate.getInstance(camera.cameraOrientation + danglingRotation)
        .withMirror(camera.frontFacing ? 1 : 0);
  }

  @Override
  public FrameSource.FrameInfo acquireFrame() {
    if (surfaceTexture == null) {
      int texId[] = new int[1];
      GLES20.glGenTextures(1, texId, 0);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId[0]);
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

      refreshThread = new HandlerThread("frame-refresh");
      refreshThread.start();
      refreshHandler = new Handler(refreshThread.getLooper());
      surfaceTexture = new SurfaceTexture(texId[0]);
      // The overload that takes a handler needs API 21, so on older versions the listener is set
      // without one.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        surfaceTexture.setOnFrameAvailableListener(frameListener, refreshHandler);
      } else {
        surfaceTexture.setOnFrameAvailableListener(frameListener);
      }
      camera.setPreviewTexture(surfaceTexture);
      camera.startPreview();
      textureOutput = new FrameSource.FrameInfo(this, texId[0], width, height);
    }
    try {
      surfaceTexture.updateTexImage();
    } catch (RuntimeException e) {
      DebugLog.logError(e);
    }
    frameReady = true;
    renderer.rotation = orientation;
    return renderer.render(textureOutput);
  }

  /**
   * Width and height trade places when orientation.swapsDimensions() is true, so a rotated 640x480
   * preview reports 480 wide.
   */
  @Override
  public int getWidth() {
    return orientation.swapsDimensions() ? height : width;
  }

  @Override
  public int getHeight() {
    return orientation.swapsDimensions() ? width : height;
  }

  @Override
  public void release() {
    if (surfaceTexture != null) {
      GLES20.glDeleteTextures(1, new int[]{textureOutput.textureId}, 0);
      surfaceTexture.release();
      surfaceTexture = null;
      textureOutput = null;

      refreshThread.quitSafely();
      refreshThread = null;
      refreshHandler = null;
    }
    renderer.release();
    camera.clearFaceDetection();
  }

  @Override
  public void reset() {
    camera.setDeviceOrientation(DeviceOrientation.current());
  }

  @Override
  public DetectorBase.DetectResult getResult() {
    if (frameReady) {
      faceResult = camera.detectFaces();
      frameReady = false;
    }
    if (faceResult == null || faceResult.getFaceCount() == 0) {
      return faceResult;
    } else {
      // Results with faces are mapped into the rotated output space; null or empty results are
      // returned as they are.
      return faceResult.transformResult(orientation, width, height,
          camera.getRotation(), camera.cameraOrientation, camera.frontFacing);
    }
  }

  /**
   * Gives the rotation left after undoing the output orientation and applying the physical camera
   * rotation with mirroring.
   */
  @Override
  public int getDetectMode() {
    FrameRate physicalOrientation = FrameRate.getInstance(camera.getRotation())
        .withMirror(camera.frontFacing ? 1 : 0);
    FrameRate rotation = orientation.inverse().compose(physicalOrientation);
    return rotation.rotation;
  }
}
