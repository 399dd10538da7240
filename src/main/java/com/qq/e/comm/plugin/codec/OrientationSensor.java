/*
 * Takes a single device orientation reading, as pitch, roll and azimuth in whole degrees, from the
 * accelerometer and magnetic field sensors. A caller invokes start(), which is throttled by a
 * configured minimum interval, and registerSensors then attaches one shared listener to both
 * sensors, guarded by the running flag. The listener keeps the newest reading of each sensor; once
 * it has both, it computes the angles and calls stop(), which detaches the listener and clears the
 * readings. getOrientation returns the last angles computed, -999 in each slot before the first
 * one, and SensorErrorReporter.activeCount tracks the active registrations.
 */
package com.qq.e.comm.plugin.codec;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qq.e.comm.plugin.sensorconfig.SensorErrorReporter;
import com.qq.e.comm.plugin.sensorconfig.SensorSource;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationSensor implements OrientationSource {

    /**
     * One listener serves both sensors, so a single unregisterListener call detaches it from both.
     */
    private final SensorListener listener;

    private final SensorManager sensorManager;

    /**
     * Null when the sensor source has no accelerometer; registerSensors looks it up again before
     * registering.
     */
    private Sensor accelerometer;

    private Sensor magnetometer;

    /**
     * Latest raw readings; null means no event from this sensor since the last registration, and
     * the listener computes only when both are non-null.
     */
    private float[] accelerometerValues;

    private float[] magnetometerValues;
    /**
     * Each update replaces the whole array instead of writing into it, so an array a caller got
     * earlier keeps its old values.
     */
    private int[] orientationAngles = new int[]{-999, -999, -999};
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Read once when the class loads; the configured value is in seconds (default 5) and becomes
     * milliseconds, e.g. 5 becomes 5000.
     */
    private static final long minIntervalMs = PluginManager.getInstance().getHelper().getInt(com.common.decrypt_string.decrypt(new int[]{51396, 183, 175, 183, 160, 182, 181, 183, 176}), 5) * 1000L;
    /**
     * Starting at -1 makes the first start() pass the interval check, because the elapsed time is
     * then the whole current clock value.
     */
    private long lastStartTime = -1;

    public OrientationSensor(Context context) {
        listener = new SensorListener();
        accelerometerValues = null;
        magnetometerValues = null;
        sensorManager = (SensorManager) context.getSystemService(com.common.decrypt_string.decrypt(new int[]{15253, 230, 240, 251, 230, 250, 231}));
        if (sensorManager != null) {
            accelerometer =
                    SensorSource.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorSource.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * getOrientation fills values with azimuth, pitch and roll in radians, and these are reordered
     * here; the cast truncates toward zero, e.g. -0.5 rad is -28.6 degrees and becomes -28.
     */
    private void computeOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];

        SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);

        SensorManager.getOrientation(R, values);

        // pitch, roll and azimuth in degrees
        orientationAngles = new int[]{(int) Math.toDegrees(values[1]), (int) Math.toDegrees(values[2]), (int) Math.toDegrees(values[0])};
    }

    private void registerSensors() {
        // compareAndSet makes a second call ignored while a registration is active.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        // Retries the lookup in case the sensors were unavailable when the constructor ran.
        if (accelerometer == null || magnetometer == null) {
            accelerometer =
                    SensorSource.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorSource.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (sensorManager != null && accelerometer != null && magnetometer != null) {
            try {
                sensorManager.registerListener(listener, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
                sensorManager.registerListener(listener, magnetometer,
                        SensorManager.SENSOR_DELAY_GAME);
                // Counted only after both registerListener calls return without throwing.
                SensorErrorReporter.activeCount++;
            } catch (Throwable t) {
                SensorErrorReporter.reportError(1, t);
                Logger.logError(com.common.decrypt_string.decrypt(new int[]{9027, 2, 45, 55, 42, 16, 51, 34, 46}), com.common.decrypt_string.decrypt(new int[]{52115, 224, 246, 253, 224, 252, 225, 222, 242, 253, 242, 244, 246, 225, 189, 225, 246, 244, 250, 224, 231, 246, 225, 223, 250, 224, 231, 246, 253, 246, 225, 179, 245, 242, 250, 255}), t);
            }
        }
    }

    private void unregisterSensors() {
        // Returns unless a registration is active, so a repeated stop() does not decrement
        // activeCount again.
        if (!running.compareAndSet(true, false)) {
            return;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(listener);
                SensorErrorReporter.activeCount--;
            } catch (Throwable t) {
                SensorErrorReporter.reportError(5, t);
            }
        }
        // Clearing both readings makes the next start wait for fresh values from both sensors
        // rather than reuse old ones.
        accelerometerValues = null;
        magnetometerValues = null;
    }

    @Override
    public int[] getOrientation() {
        return orientationAngles;
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void start() {
        // With a 5000 ms interval and the last start at time 1000, a call at time 4000 gives 3000
        // < 5000 and does nothing, even if the previous reading has finished.
        if (System.currentTimeMillis() - lastStartTime < minIntervalMs) {
            return;
        }
        // Stamped before registering, so a call that registerSensors ignores because it is already
        // running still restarts the interval.
        lastStartTime = System.currentTimeMillis();
        registerSensors();
    }

    @Override
    public void stop() {
        unregisterSensors();
    }

    private class SensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Stores the event's array by reference.
                    OrientationSensor.this.accelerometerValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    OrientationSensor.this.magnetometerValues = event.values;
                    break;
                default:
                    break;
            }
            // one reading of each sensor is enough
            if (accelerometerValues != null && magnetometerValues != null) {

                // Computing and then stopping at once means each start() yields at most one
                // orientation update.
                computeOrientation();
                stop();
            }

        }

    }


}
