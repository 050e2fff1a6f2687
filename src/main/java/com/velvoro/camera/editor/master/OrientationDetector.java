/*
 * Turns accelerometer and magnetometer readings into one of four device orientations and tells a
 * listener when the orientation changes. Sensor registration and removal are posted to a handler
 * thread started in the constructor, so startListening and stopListening run there in the order
 * they are called. Each sensor event recomputes pitch and roll in whole degrees through
 * smoothAngle. detectOrientation then picks an orientation, using the current one as context, and
 * a null result keeps the previous value. The listener fires only when the value differs from the
 * one held when the event began.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

public final class OrientationDetector {

    /**
     * Length of both history arrays, fixed when the constructor allocates them. With 1,
     * smoothAngle averages a single sample, so pitch and roll are just the latest reading rounded
     * to whole degrees.
     */
    int sampleSize = 1;

    /**
     * Latest smoothed angles in degrees, written by the sensor listener and read by
     * detectOrientation.
     */
    float pitch = 0;
    float roll = 0;
    float[] pitchHistory;
    float[] rollHistory;

    public enum Orientation {
        Portrait,
        PortraitReverse,
        Landscape,
        LandscapeReverse,
    }

    /**
     * A null argument throws NullPointerException at the switch, so no enum constant reaches the
     * default branch.
     */
    public static int getDegrees(Orientation orientation) {
        switch (orientation) {
            case Portrait:
                return 0;
            case PortraitReverse:
                return 180;
            case Landscape:
                return 90;
            case LandscapeReverse:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Starts as Portrait and feeds back into detectOrientation, so which thresholds apply depends
     * on this value.
     */
    public Orientation orientation = Orientation.Portrait;

    private SensorManager sensorManager;

    private HandlerThread sensorThread;
    private Handler sensorHandler;

    public interface OrientationListener {
        void onOrientationChanged(Orientation o);
    }

    /**
     * Optional; while null, changes are still tracked but not reported.
     */
    public OrientationListener listener;

    private SensorEventListener sensorListener = new SensorEventListener() {
        // gravity stays null until the first accelerometer event, which blocks any computation.
        // geomagnetic starts as a unit vector along z, so getRotationMatrix can run on
        // accelerometer data before a magnetic reading arrives.
        private float[] gravity;
        private float[] geomagnetic = new float[]{0,0,1};
        // Reused output buffers; inR receives the 3x3 rotation matrix that getOrientation reads.
        private float[] inR = new float[9];
        private float[] I = new float[9];

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Snapshot taken before any update, used as the fallback when nothing is detected and
            // to decide whether to notify.
            Orientation last = orientation;

            // Gets the value of the sensor that has been changed
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    gravity = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = event.values;
                    break;
            }

            // getRotationMatrix returns false when it cannot build a matrix, for example in free
            // fall, and the orientation is then left as it was.
            boolean success = gravity != null && geomagnetic != null
                    && SensorManager.getRotationMatrix(inR, I, gravity, geomagnetic);
            if (success) {
                float[] temp = new float[3];
                // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2;
                // only pitch and roll are used.
                SensorManager.getOrientation(inR, temp);

                // pitch range: -90 to 90
                // roll range: -180 to 180
                pitch = smoothAngle(temp[1], pitchHistory);
                roll = smoothAngle(temp[2], rollHistory);

                // This local shadows the field, hence the qualified OrientationDetector.this
                // below.
                Orientation orientation = detectOrientation();
                if (orientation != null) {
                    OrientationDetector.this.orientation = orientation;
                } else {
                    OrientationDetector.this.orientation = last;
                }
            }
            if (OrientationDetector.this.orientation != last) {
                if (listener != null) {
                    listener.onOrientationChanged(OrientationDetector.this.orientation);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public OrientationDetector(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        pitchHistory = new float[sampleSize];
        rollHistory = new float[sampleSize];

        // Looper thread that sensor registration runs on; it keeps running until finalize quits
        // it.
        sensorThread = new HandlerThread("sensor");
        sensorThread.start();
        sensorHandler = new Handler(sensorThread.getLooper());
    }

    /**
     * Quits the handler thread only when the detector is garbage-collected; the class has no other
     * shutdown path.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        sensorThread.quit();
    }

    /**
     * Posted rather than called directly, so registration happens on the sensor thread and a later
     * stopListening is queued behind it.
     */
    public void startListening() {
        sensorHandler.post(this::registerSensors);
    }

    private void registerSensors() {
        // One listener receives both sensors; onSensorChanged tells them apart by sensor type.
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterSensors() {
        // Removes the listener from every sensor it was registered for.
        sensorManager.unregisterListener(sensorListener);
    }

    public void stopListening() {
        sensorHandler.post(this::unregisterSensors);
    }

    /**
     * Converts radians to whole degrees, shifts the value into the history window and returns the
     * window mean. Example: -0.2 rad is -11.46 degrees, rounded to -11; with sampleSize 1 the
     * window is [-11] and -11 is returned. With a larger window, unfilled slots hold 0 and pull
     * the mean toward zero.
     */
    private float smoothAngle(float angle, float[] history) {
        final float resolution = 1;
        // Dividing and then multiplying by resolution quantises to steps of that size; with 1 this
        // is plain rounding.
        angle = Math.round(Math.toDegrees(angle) / resolution);

        // remove the oldest, insert newest
        for (int i = 1; i < sampleSize; i++) {
            history[i - 1] = history[i];
        }
        history[sampleSize - 1] = angle * resolution;

        // average
        float sum = 0;
        for (Float f : history) {
            sum += f;
        }

        return sum / sampleSize;
    }

    /**
     * Returns null when the angles fall in none of the bands, which the caller treats as keeping
     * the current orientation. The bands depend on the current orientation, so leaving a state
     * takes more tilt than staying in it.
     */
    private Orientation detectOrientation() {
        // Checked first whatever the current state: pitch between -10 and 0, with roll within 5
        // degrees of 0 or of 180.
        if (pitch > -10 && pitch < 0 && (Math.abs(roll-0) < 5 || Math.abs(roll-180) < 5)) {
            return Orientation.Portrait;
        }

        // Taken from a portrait state with roll under 30, or from any state when roll exceeds 150
        // in size. A pitch from -5 to 15 falls through to null.
        if (((orientation == Orientation.Portrait || orientation == Orientation.PortraitReverse) && Math.abs(roll) < 30) || Math.abs(roll) > 150) {
            if (pitch > 15) {
                return Orientation.PortraitReverse;
            } else if (pitch < -5) {
                return Orientation.Portrait;
            }
        } else if (orientation == Orientation.Landscape || orientation == Orientation.LandscapeReverse) {
            // From landscape, a roll within 30 of 0 or 180 returns to portrait on a small pitch,
            // while a roll more than 60 from both needs a pitch beyond 60. Rolls in between keep
            // landscape.
            if (Math.abs(roll) < 30 || Math.abs(roll-180) < 30) {
                if (pitch > 10) {
                    return Orientation.PortraitReverse;
                } else if (pitch < 0) {
                    return Orientation.Portrait;
                }
            } else if (Math.abs(roll) > 60 && Math.abs(roll-180) > 60) {
                if (pitch > 60) {
                    return Orientation.PortraitReverse;
                } else if (pitch < -60) {
                    return Orientation.Portrait;
                }
            }
        } else if (Math.abs(pitch) < 45) {
            // Reached from a portrait state with roll between 30 and 150 in size. Example:
            // Portrait, pitch 10, roll -80; the first two tests fail, pitch is under 45, and roll
            // lies between -150 and -30, so Landscape.
            if (roll > 30 && pitch < 150) {
                return Orientation.LandscapeReverse;
            } else if (roll < -30 && roll > -150) {
                return Orientation.Landscape;
            }
        }

        return null;
    }
}
