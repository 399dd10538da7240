/*
 * Integrates gyroscope angular rate over time into three rotation angles and feeds them to the
 * base tracker's evaluate. startTracking registers for the gyroscope once, guarded by `started`,
 * and stopTracking unregisters and clears the last timestamp so a later session does not integrate
 * across the gap. Each event multiplies the rates by the seconds since the previous event,
 * accumulates radians, converts to degrees wrapped into (-180, 180], writes angles and calls
 * evaluate.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.sensorconfig.SensorErrorReporter;
import com.qq.ads.comm.plugin.util.Logger;

public class GyroscopeSensorTracker extends BaseSensorTracker {
    /**
     * Accumulated radians since construction or reset, never wrapped.
     */
    private double angleX = 0.0;
    private double angleY = 0.0;
    private double angleZ = 0.0;
    /**
     * 0 means no previous sample, so the next event only records its timestamp.
     */
    private long lastTimestamp = 0;

    private final Sensor gyroscope;

    public GyroscopeSensorTracker(SensorManager sensorManager, Sensor gyroscope, int threshold, int axisFlags, int minDuration) {
        super(threshold, axisFlags, minDuration);
        this.sensorManager = sensorManager;
        this.gyroscope = gyroscope;
    }

    @Override
    protected void startTracking() {
        // The base call marks the start time even when already started.
        super.startTracking();
        if (!started.compareAndSet(false, true)) {
            return;
        }

        try {
            if (sensorManager != null) {
                sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
                // Shared counter, incremented only after registerListener returns.
                SensorErrorReporter.activeCount ++;
            }
        } catch (Throwable e) {
            SensorErrorReporter.reportError(4, e);
            Logger.logError(decrypt_string.decrypt(new int[]{38889, 142, 141, 157, 182, 157, 136, 142, 182, 154, 140, 135, 154, 134, 155}),
                    decrypt_string.decrypt(new int[]{63139, 208, 198, 205, 208, 204, 209, 238, 194, 205, 194, 196, 198, 209, 141, 209, 198, 196, 202, 208, 215, 198, 209, 239, 202, 208, 215, 198, 205, 198, 209, 131, 197, 194, 202, 207}), e);
        }
    }

    @Override
    protected void stopTracking() {
        if (!started.compareAndSet(true, false)) {
            return;
        }
        lastTimestamp = 0;

        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
                SensorErrorReporter.activeCount --;
            } catch (Throwable e) {
                SensorErrorReporter.reportError(8, e);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
        if (complete || paused.get()) {
            // Clearing the timestamp while complete or paused makes resumption start from a fresh
            // sample instead of integrating the paused interval.
            lastTimestamp = 0;
            return;
        }

        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }

        if (lastTimestamp != 0) {
            // Event timestamps are nanoseconds; e.g. events 20,000,000 ns apart give dT 0.02 s, so
            // 1.5 rad/s adds 0.03 rad.
            float dT = (event.timestamp - lastTimestamp) * 0.000000001f;
            lastTimestamp = event.timestamp;

            // Update the angle
            angleX += event.values[0] * dT;
            angleY += event.values[1] * dT;
            angleZ += event.values[2] * dT;

            // Convert to degrees
            int angleX = (int) Math.toDegrees(this.angleX);
            int angleY = (int) Math.toDegrees(this.angleY);
            int angleZ = (int) Math.toDegrees(this.angleZ);

            // E.g. 400 degrees gives 400 % 360 = 40, and -200 stays -200 after % and normalizes to
            // 160.
            this.angles[0] = normalizeAngle(angleX % 360);
            this.angles[1] = normalizeAngle(angleY % 360);
            this.angles[2] = normalizeAngle(angleZ % 360);

            evaluate();
        } else {
            lastTimestamp = event.timestamp;
        }
    }

    @Override
    public void reset() {
        super.reset();

        angleX = 0.0;
        angleY = 0.0;
        angleZ = 0.0;
        // Zeroing the sums makes the current pose the new zero.
        lastTimestamp = 0;
    }
}
