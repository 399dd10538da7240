package com.zk.adengine.lk_sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zk.adengine.lk_sdk.AdSdk;

/**
 * Feeds a device sensor into page variables. The page names the sensor (matched against the
 * sensor's type string, e.g. "accelerometer" for android.sensor.accelerometer) and the variables
 * that receive its values, one per axis.
 */
public class SensorTracker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final AdSdk sdk;
    private Sensor sensor;
    private String[] variables;
    private boolean listening;

    public SensorTracker(Context context, AdSdk sdk) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sdk = sdk;
    }

    /** Picks the sensor and the target variables; listens at once when the host is running. */
    public void start(String sensorName, String[] variables, boolean running) {
        pause();
        this.variables = variables;
        this.sensor = null;
        if (sensorManager != null && sensorName != null) {
            for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                String type = s.getStringType();
                if (type != null && (type.equals(sensorName) || type.endsWith("." + sensorName))) {
                    sensor = s;
                    break;
                }
            }
        }
        if (running) resume();
    }

    public void resume() {
        if (sensor != null && !listening) {
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void pause() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void release() {
        pause();
        sensor = null;
        variables = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (variables == null) return;
        for (int i = 0; i < variables.length && i < event.values.length; i++) {
            if (variables[i] != null) sdk.setValue(variables[i], String.valueOf(event.values[i]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
