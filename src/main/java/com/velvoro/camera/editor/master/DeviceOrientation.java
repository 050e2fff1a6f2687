package com.velvoro.camera.editor.master;

/**
 * The device orientation in degrees that the camera screen last pushed to the camera
 * (CameraController.setDeviceOrientation), for sources that re-apply it on the GL thread.
 */
public final class DeviceOrientation {
    private static volatile int degrees;

    private DeviceOrientation() {
    }

    static void set(int value) {
        degrees = value;
    }

    public static int current() {
        return degrees;
    }
}
