/*
 * Derives pitch, roll and azimuth from an accelerometer-type sensor and the magnetic sensor,
 * reporting them relative to the first reading as tilt angles for the base tracker. If either
 * sensor is missing, startTracking only marks that it is waiting, and a later setSensors call with
 * both sensors starts tracking and reports the wait. Each accelerometer-type event, once a
 * magnetic reading exists, builds a rotation matrix and converts it to orientation angles. The
 * first result becomes the baseline, and later ones are written into angles as differences from it
 * before calling evaluate. reset clears the baseline and cached readings.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.sensorconfig.SensorErrorReporter;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.Arrays;

public class OrientationSensorTracker extends BaseSensorTracker {
    private boolean initialized = false;
    /**
     * Type of the sensor passed as accelSensor, gravity or accelerometer; used to recognize its
     * events.
     */
    private int sensorType;

    protected int[] baseAngles = new int[3];

    private final float[] orientation = new float[3];
    private final float[] rotationMatrix = new float[9];
    private Sensor accelSensor;
    private Sensor magSensor;
    /**
     * elapsedRealtime in ms when startTracking found sensors missing.
     */
    private long waitStart;
    private boolean waiting = false;
    /**
     * Latest event value arrays; both are needed before a rotation matrix is built.
     */
    private float[] accelValues;
    private float[] magValues;

    /**
     * @param magSensor     地磁传感器
     */
    public OrientationSensorTracker(SensorManager sensorManager, Sensor accelSensor, Sensor magSensor, int threshold, int axisFlags, int minDuration) {
        super(threshold, axisFlags, minDuration);

        this.sensorManager = sensorManager;

        // If either is null, neither is stored, leaving the tracker to wait for setSensors.
        if (accelSensor != null && magSensor != null) {
            sensorType = accelSensor.getType();
            this.accelSensor = accelSensor;
            this.magSensor = magSensor;
        }
    }

    @Override
    public void setSensors(Sensor accelSensor, Sensor magSensor) {
        Logger.logMessage(decrypt_string.decrypt(new int[]{45425, 33, 29, 4, 22, 24, 31, 61, 30, 22, 22, 20, 3, 95, 37, 48, 54, 46, 34, 52, 63, 34, 62, 35}),
                decrypt_string.decrypt(new int[]{47328, 143, 142, 179, 133, 142, 147, 143, 146, 178, 133, 129, 132, 153}));
        if (accelSensor == null || magSensor == null) {
            return;
        }

        sensorType = accelSensor.getType();

        this.accelSensor = accelSensor;
        this.magSensor = magSensor;

        // Tracking starts here only if startTracking already ran while sensors were missing; the
        // report carries the wait in half-second units capped at 20, e.g. 3.2 s gives 6.
        if(waiting){
            startTracking();
            StatReporter.report(9130020, null,
                    Math.min((int)((SystemClock.elapsedRealtime() - waitStart) / 500), 20));
        }
    }

    @Override
    protected void startTracking() {
        // Returns before the base call, so the start time is marked only once sensors exist.
        if (magSensor == null || accelSensor == null) {
            waiting = true;
            waitStart = SystemClock.elapsedRealtime();
            return;
        }

        super.startTracking();
        if (!started.compareAndSet(false, true)) {
            return;
        }
        try {
            if (sensorManager != null) {
                sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_UI);
                // One count for the pair of registrations, matching the single decrement in
                // stopTracking.
                SensorErrorReporter.activeCount ++;
            }
        } catch (Throwable e) {
            SensorErrorReporter.reportError(3, e);
            Logger.logError(decrypt_string.decrypt(new int[]{15506, 245, 246, 230, 205, 230, 243, 245, 205, 225, 247, 252, 225, 253, 224}),
                    decrypt_string.decrypt(new int[]{29681, 130, 148, 159, 130, 158, 131, 188, 144, 159, 144, 150, 148, 131, 223, 131, 148, 150, 152, 130, 133, 148, 131, 189, 152, 130, 133, 148, 159, 148, 131, 209, 151, 144, 152, 157}), e);
        }
    }

    @Override
    protected void stopTracking() {
        // Nothing was registered without sensors, so this only cancels waiting, keeping a later
        // setSensors from starting tracking.
        if (magSensor == null || accelSensor == null) {
            waiting = false;
            return;
        }

        if (!started.compareAndSet(true, false)) {
            return;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
                SensorErrorReporter.activeCount --;
            } catch (Throwable e) {
                SensorErrorReporter.reportError(7, e);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);
        if (complete || paused.get()) {
            return;
        }

        // Magnetic readings are only cached; angles update at the accelerometer-type sensor's
        // rate.
        if (sensorType == event.sensor.getType()) {
            accelValues = event.values;

            if(magValues == null){
                return;
            }

            SensorManager.getRotationMatrix(rotationMatrix,
                    null, accelValues, magValues);

            SensorManager.getOrientation(rotationMatrix, orientation);

            //欧拉角, pitch, roll, azimuth
            //先获取pitch, 在根据z的值判断是否头朝下 (0, +-180]
            int pitchAngle = (int) Math.toDegrees(orientation[1]);
            // Negative z acceleration means the screen faces down, so pitch is mirrored to extend
            // beyond ±90: 60 becomes 120 and -60 becomes -120.
            if (accelValues[2] < 0) {
                if (pitchAngle > 0) {
                    pitchAngle = 180 - pitchAngle;
                } else {
                    pitchAngle = -180 - pitchAngle;
                }
            }
            int rollAngle = (int) Math.toDegrees(orientation[2]);
            int azimuthAngle = (int) Math.toDegrees(orientation[0]);

            // The first computed orientation becomes the baseline, and evaluate is skipped for
            // that event.
            if (!initialized) {
                baseAngles[0] = pitchAngle;
                baseAngles[1] = rollAngle;
                baseAngles[2] = azimuthAngle;
                initialized = true;
            } else {
                // Differences are wrapped into (-180, 180], and pitch and azimuth are negated;
                // e.g. base azimuth 170, now -170: -340 normalizes to 20, so angles[2] is -20.
                angles[0] = -normalizeAngle(pitchAngle - baseAngles[0]);
                angles[1] = normalizeAngle(rollAngle - baseAngles[1]);
                angles[2] = -normalizeAngle(azimuthAngle - baseAngles[2]);

                evaluate();
            }
        } else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
            //地磁场
            magValues = event.values;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The next accelerometer-type event after fresh readings sets a new baseline.
        initialized = false;

        Arrays.fill(baseAngles, 0);
        Arrays.fill(orientation, 0);
        Arrays.fill(rotationMatrix, 0);

        accelValues = null;
        magValues = null;
    }
}
