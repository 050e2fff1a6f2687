/*
 * Controls camera settings on top of CameraController: which camera to open, flash, exposure
 * compensation and tap-to-focus, with listeners told of focus and settings changes. requestFocus
 * opens the chosen camera. Once it is open, applySettings reads the parameters, sets flash, checks
 * exposure support, lets the subclass adjust them in onParametersChanged, and writes them back.
 * focusAt switches to auto focus on a small area, and when focus completes, focusResetTask is
 * scheduled to restore the earlier mode. cancelFocus clears focus state and pending resets, calls
 * onReset, and posts the camera release.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraSettingsController {
  public CameraController camera;

  public SettingsListener settingsListener;
  public interface SettingsListener {
    void onSettingsUpdated();
  }

  public interface FocusCallback {
    void onFocusPointSet(float x, float y);
    void onFocusVisible(boolean prompt);
  }
  public FocusCallback focusListener;

  public CameraSettingsController(CameraController mgr) {
    this.camera = mgr;
  }

  public boolean flashSupported = false;
  public boolean exposureSupported;

  /**
   * Holds the camera id and flash flag; clone is a shallow copy, which is enough because both
   * fields are primitives.
   */
  public static final class CameraState implements Cloneable {
    private int cameraId = 0;

    private boolean flashOn = false;

    public static int getCameraId(CameraState state) {
      return state.cameraId;
    }

    public static int setCameraId(CameraState state, int v) {
      return state.cameraId = v;
    }

    public static boolean isFlashOn(CameraState state) {
      return state.flashOn;
    }

    @Override
    public Object clone() {
      return this.copy();
    }

    /**
     * Scans from the highest index down and stops at the first front camera, so the
     * highest-numbered front camera wins; with none, or on error, cameraId stays 0.
     */
    private CameraState() {
      try {
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i --) {
          Camera.CameraInfo info = new Camera.CameraInfo();
          Camera.getCameraInfo(i, info);
          if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraId = i;
            return;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    private CameraState copy() {
      CameraState state;
      try {
        state = (CameraState) super.clone();
      } catch (CloneNotSupportedException e) {
        state = null;
        e.printStackTrace();
      }
      return state;
    }
  }
  public CameraState state = new CameraState();

  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public final void startFocus() {
    requestFocus();
  }

  /**
   * Clearing the cache makes applySettings read fresh parameters from the newly opened camera, not
   * the previous one.
   */
  public final void requestFocus() {
    camera.parameters = null;
    camera.openCamera(CameraState.getCameraId(state), (success) -> applySettings(success));
  }

  private void applySettings(boolean success) {
    if (success) {
      Camera.Parameters params = camera.getParameters();
      if (params == null) return;
      if (ShutterSoundSetting.isShutterSoundDisabled()) {
        camera.disableShutterSound();
      }
      enableFocusCallback();
      // Flash mode.
      List<String> fms = params.getSupportedFlashModes();
      flashSupported = (fms != null && fms.contains(Camera.Parameters.FLASH_MODE_ON));
      if (flashSupported && CameraState.isFlashOn(state)) {
        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
      } else {
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      }
      // From here on a front camera counts as flash-capable, after its flash mode was already
      // picked from the listed modes; toggleFlash reads this flag.
      if (camera.frontFacing) {
        flashSupported = true;
      }
      // Exposure compensation.
      int minExposure = params.getMinExposureCompensation();
      int maxExposure = params.getMaxExposureCompensation();
      // Exposure counts as usable only when the range spans both sides of zero, which the two
      // halves of setExposureLevel's mapping rely on.
      exposureSupported = minExposure < 0 && maxExposure > 0;

      // The subclass hook sees the parameters before they are sent; onSettingsApplied runs once
      // setParameters has only been posted, before the camera applies them.
      onParametersChanged(params);
      camera.setParameters(params);
      onSettingsApplied();

      if (settingsListener != null) {
        settingsListener.onSettingsUpdated();
      }
    }
  }

  public final void enableFocusCallback() {
    this.camera.setAutoFocusMoveCallback((start, cam) -> onFocusMove(start, cam));
  }

  private boolean focusing;
  /**
   * Shows a centred indicator when continuous focus starts. On the matching stop it detaches the
   * move callback, so only one start/stop cycle is reported per enableFocusCallback.
   */
  private void onFocusMove(boolean start, Camera cam) {
    if (start) {
      focusing = true;
      mainHandler.post(() -> notifyCenterFocus());
    } else {
      if (focusing) {
        focusing = false;
        camera.setAutoFocusMoveCallback(null);
        mainHandler.post(() -> hideFocusIndicatorDelayed());
      }
    }
  }

  private void notifyCenterFocus() {
    if (focusListener != null) {
      focusListener.onFocusPointSet(.5f, .5f);
    }
  }

  private void hideFocusIndicatorDelayed() {
    if (focusListener != null) {
      focusListener.onFocusVisible(false);
    }
  }

  public final void cancelFocus() {
    flashSupported = false;
    exposureSupported = false;
    mainHandler.removeCallbacks(focusResetTask);
    if (focusing) {
      focusing = false;
    camera.cancelAutoFocus();
    if (focusListener != null) {
        focusListener.onFocusVisible(true);
      }
    }
    onReset();
    camera.releaseCamera();
  }

  /**
   * Maps progress 0..100 linearly, with 0..50 going from min to 0 and 50..100 from 0 to max. With
   * min -12 and max 12, progress 25 gives 25*12/50-12 = -6 and progress 75 gives 75*12/50-12 = 6.
   */
  public final void setExposureLevel(int progress) {
    if (!exposureSupported) return;
    Camera.Parameters params = camera.getParameters();
    if (params == null) return;
    int minExposure = params.getMinExposureCompensation();
    int maxExposure = params.getMaxExposureCompensation();
    int targetExposure = progress <= 50
        ? (progress * (0 - minExposure) / 50 + minExposure)
        : (progress * maxExposure / 50 - maxExposure);
    params.setExposureCompensation(targetExposure);
    camera.setParameters(params);
  }

  /**
   * The flag flips even when parameters can't be read, so the next applySettings uses the new
   * choice.
   */
  public final void toggleFlash() {
    state.flashOn = !CameraState.isFlashOn(state);
    Camera.Parameters prm = camera.getParameters();
    if (prm != null) {
      prm.setFlashMode(CameraState.isFlashOn(state) && flashSupported
          ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
      camera.setParameters(prm);
    }
  }

  public final void focusAt(float x, float y) {
    Camera.Parameters params = camera.getParameters();
    if (params == null) return;
    if (!params.getSupportedFocusModes().contains(
        Camera.Parameters.FOCUS_MODE_AUTO)) return;

    camera.cancelAutoFocus();

    // Map the view point to the camera's -1000..1000 area, rotated by 90 degrees.
    int tX = Float.valueOf(x * 2000 - 1000).intValue();
    int tY = Float.valueOf(y * 2000 - 1000).intValue();
    int atom = 50;
    // Builds a square of 100 units around (tY, -tX), clipped to the range. A tap at x 0.75, y 0.25
    // gives tX 500, tY -500 and the rect (-550, -550, -450, -450).
    int blockLeft = Math.max(tY - atom, -1000);
    int blockTop = Math.max(-tX - atom, -1000);
    int blockRight = Math.min(tY + atom, 1000);
    int blockBottom = Math.min(-tX + atom, 1000);
    Rect focusRect = new Rect(blockLeft, blockTop, blockRight, blockBottom);

    if (params.getMaxNumFocusAreas() > 0) {
      List<Camera.Area> focusAreas = new ArrayList<>(1);
      focusAreas.add(new Camera.Area(focusRect, 1000));
      params.setFocusAreas(focusAreas);
    }
    // The mode is saved only when it isn't already auto, so repeated taps keep the mode that
    // existed before tapping.
    if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
      savedFocusMode = params.getFocusMode();
    }
    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    camera.setParameters(params);
    focusing = true;

    if (focusListener != null) {
      focusListener.onFocusPointSet(x,y);
    }

    camera.autoFocus((ok) -> onFocusComplete(ok));
  }

  private static final long RESET_DEFER = 5000L;
  private String savedFocusMode;
  /**
   * Each completion restarts the 5000 ms timer, so only the latest tap's reset runs.
   */
  private void onFocusComplete(boolean ok) {
    focusing = false;
    if (focusListener != null) {
      mainHandler.post(() -> hideFocusIndicator());
      camera.setAutoFocusMoveCallback(null);
    }
    mainHandler.removeCallbacks(focusResetTask);
    mainHandler.postDelayed(focusResetTask, RESET_DEFER);
  }

  private void hideFocusIndicator() {
    if (focusListener != null) {
      focusListener.onFocusVisible(false);
    }
  }

  private Runnable focusResetTask = () -> restoreFocusMode();

  /**
   * Clears focus and metering areas and goes back to the last saved non-auto mode; if none was
   * ever saved, the mode stays auto.
   */
  private void restoreFocusMode() {
    Camera.Parameters params = camera.getParameters();
    if (params == null) return;
    params.setFocusAreas(null);
    params.setMeteringAreas(null);
    if (this.savedFocusMode != null) {
      params.setFocusMode(savedFocusMode);
    }
    this.camera.setParameters(params);
  }

  abstract void onSettingsApplied();
  abstract void onParametersChanged(Camera.Parameters params);
  abstract void onReset();

  public final void setFaceListener(CameraController.FaceListener listener) {
    camera.faceListener = listener;
  }
}
