package com.bytedance.sdk.openadsdk.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.utils.RotationSensor;

import org.json.JSONObject;

/**
 * Written from its subclass (core.sensor.SensorConfig) and SensorBridge: the SDK's sensor config,
 * the sensor source the ad interactions register through (RotationSensor.SensorSource). A subclass says whether
 * sensors are on and picks the mode; a listener is registered with the system's default sensor of
 * the type at the rate (a SensorManager delay) given. Guess: the config is available when its
 * sensors are on.
 */
public abstract class AbstractSensorConfig implements RotationSensor.SensorSource {

    @Override
    public abstract boolean isSensorEnabled();

    public abstract SensorMode getSensorMode();

    public boolean isAvailable() {
        return isSensorEnabled();
    }

    @Override
    public void registerListener(Context context, SensorEventListener listener, int sensorType, int gear) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(sensorType);
        if (sensor != null) {
            manager.registerListener(listener, sensor, gear);
        }
    }

    // SensorBridge hands a page's controller requests to the host's config. What the config does
    // with them is not in the tree (SensorConfig overrides none of them), so they do nothing here.
    public void processRequest(JSONObject param) {
    }

    public void processCommand(JSONObject param) {
    }

    public void processMessage(JSONObject param) {
    }

    public void processUpdate(JSONObject param) {
    }

    public void processReport(JSONObject param) {
    }

    public void processEvent(JSONObject param) {
    }

    public void cancel() {
    }
}
