package com.bytedance.sdk.openadsdk.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * Written from its caller (SensorBridge): registers a bridge's listeners with the system's default
 * sensor of each type at the rate given (a SensorManager delay), unregisters them, vibrates, and
 * keeps the last accelerometer and magnetic readings and the rotation matrix and orientation the
 * orientation listener computes from them (sizes as SensorManager.getRotationMatrix and
 * getOrientation take them).
 */
class SensorHelper {
    static final float[] accelerometerValues = new float[3];
    static final float[] magneticValues = new float[3];
    static final float[] rotationMatrix = new float[9];
    static final float[] orientationValues = new float[3];

    static void registerAccelerometer(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_ACCELEROMETER, rate);
    }

    static void registerGyroscope(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_GYROSCOPE, rate);
    }

    static void registerLinearAcceleration(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_LINEAR_ACCELERATION, rate);
    }

    /** The orientation listener reads both the accelerometer and the magnetic field. */
    static void registerOrientation(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_ACCELEROMETER, rate);
        register(context, listener, Sensor.TYPE_MAGNETIC_FIELD, rate);
    }

    static void unregister(Context context, SensorEventListener listener) {
        sensorManager(context).unregisterListener(listener);
    }

    static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    private static void register(Context context, SensorEventListener listener, int type, int rate) {
        SensorManager manager = sensorManager(context);
        manager.registerListener(listener, manager.getDefaultSensor(type), rate);
    }

    private static SensorManager sensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
