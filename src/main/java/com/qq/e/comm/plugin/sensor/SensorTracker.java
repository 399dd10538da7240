/*
 * Contract for tilt trackers, joining the SensorController control calls with Android sensor
 * callbacks, plus a factory that picks an implementation from the available sensors. The factory
 * prefers gyroscope integration, then orientation from gravity and magnetic field, then
 * accelerometer and magnetic field. With none of these it builds an orientation tracker without
 * sensors and registers it with SensorSource, so setSensors can supply them later. It reports
 * which case was taken and returns null when the system sensor service is unavailable.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.sensorconfig.SensorController;
import com.qq.e.comm.plugin.sensorconfig.SensorSource;
import com.qq.e.comm.plugin.stat.StatReporter;

public interface SensorTracker extends SensorController, SensorEventListener {
    /**
     * 设置第二阶段阈值，大于0时需先达到基准阈值后再达到该值才算完成
     */
    void setThreshold(int value);

    /**
     * 设置传感器，加速度传感器和地磁传感器可以为空
     */
    void setSensors(Sensor accelSensor, Sensor magSensor);

    void setListener(TrackerListener listener);

    class TrackerFactory {
        public static SensorTracker create(int threshold, int axisFlags, int minDuration) {
            // Callers must handle the null returned when no SensorManager is available.
            SensorManager sensorManager = (SensorManager) PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{49968, 67, 85, 94, 67, 95, 66}));
            if (sensorManager == null) {
                return null;
            }

            BaseSensorTracker orientTracker = null;
            int trackerType = 4;
            Sensor gyroscope = SensorSource.getInstance().getSensor(Sensor.TYPE_GYROSCOPE);//陀螺仪

            Sensor gravity = SensorSource.getInstance().getSensor(Sensor.TYPE_GRAVITY);//重力传感器
            Sensor accel = SensorSource.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);//加速度传感器
            Sensor magnet = SensorSource.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);//磁场传感器


            if (gyroscope != null) {
                //陀螺仪
                orientTracker = new GyroscopeSensorTracker(sensorManager,
                        gyroscope, threshold, axisFlags, minDuration);
                trackerType = 1;
            } else if (gravity != null && magnet != null) {
                //方向传感器
                orientTracker = new OrientationSensorTracker(sensorManager,
                        gravity, magnet, threshold, axisFlags, minDuration);
                trackerType = 2;
            } else if (accel != null && magnet != null) {
                //方向传感器
                orientTracker = new OrientationSensorTracker(sensorManager,
                        accel, magnet, threshold, axisFlags, minDuration);
                trackerType = 3;
            }else{
                orientTracker = new OrientationSensorTracker(sensorManager,
                        null, null, threshold, axisFlags, minDuration);

                // Registered with SensorSource; a later setSensors with both sensors starts
                // tracking if start was already called.
                SensorSource.getInstance().addListener(orientTracker);
            }

            // Reports 1 for gyroscope, 2 for gravity, 3 for accelerometer, and keeps 4 for the
            // sensorless fallback.
            StatReporter.report(9130011, null, trackerType);

            return orientTracker;
        }
    }
}
