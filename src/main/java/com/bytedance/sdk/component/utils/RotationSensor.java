package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Written from its caller (the ugeno render's rotate interaction): listens to the device's
 * rotation vector at the given rate (a SensorManager delay) and tells the angle listener the
 * device's orientation (pitch, roll, azimuth in radians, as SensorManager.getOrientation gives
 * them). When the device has turned by the trigger angle (degrees) about the set axis (0: x,
 * 1: y, 2: z) since the first sample, the state listener hears state 2, as the caller ends a
 * gesture on it. The sensor is registered through the host's sensor source when one is given and
 * allows sensors; the other settings are kept for the interaction as the ad gives them.
 */
public class RotationSensor implements SensorEventListener {
    /** The host's sensor switch and registration (the SDK's sensor config). */
    public interface SensorSource {
        boolean isSensorEnabled();

        void registerListener(Context context, SensorEventListener listener, int sensorType, int gear);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface AngleListener {
        void onAngleChanged(float x, float y, float z);
    }

    private final Context context;
    private final int gear;
    private final SensorSource source;
    private float startAngle;
    private int axis;
    private float triggerAngle;
    private int duration;
    private int mode;
    private int maxDuration;
    private int count;
    private StateListener stateListener;
    private AngleListener angleListener;
    private float[] baseline;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public RotationSensor(Context context, int gear, SensorSource source) {
        this.context = context;
        this.gear = gear;
        this.source = source;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setTriggerAngle(float triggerAngle) {
        this.triggerAngle = triggerAngle;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setAngleListener(AngleListener listener) {
        this.angleListener = listener;
    }

    public void start() {
        baseline = null;
        if (source != null) {
            if (source.isSensorEnabled()) {
                source.registerListener(context, this, Sensor.TYPE_ROTATION_VECTOR, gear);
            }
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            manager.registerListener(this, sensor, gear);
        }
    }

    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        float x = orientation[1];
        float y = orientation[2];
        float z = orientation[0];
        if (angleListener != null) {
            angleListener.onAngleChanged(x, y, z);
        }
        float[] now = {x, y, z};
        if (baseline == null) {
            baseline = now;
            return;
        }
        int index = axis < 0 || axis > 2 ? 0 : axis;
        double turned = Math.abs(Math.toDegrees(now[index] - baseline[index]));
        if (turned > 180) {
            turned = 360 - turned;
        }
        if (triggerAngle > 0 && turned >= triggerAngle && stateListener != null) {
            stateListener.onStateChanged(2);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
