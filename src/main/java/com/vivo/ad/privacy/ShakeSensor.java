package com.vivo.ad.privacy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.ad.model.AdGestureConfig;

/**
 * The phone's accelerometer for an ad's shake interaction (JsWebView starts it when the page asks
 * to observe shakes and stops it when the page is hidden or released): while started it is
 * registered with the sensor service. When a reading counts as a shake, and what its
 * ShakeInteraction then reports, is nowhere in the tree: no reading is counted, so the
 * interaction's listener never hears onShake.
 */
public class ShakeSensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private int mode;
    private AdGestureConfig config;
    private ShakeInteraction shakeInteraction;
    private boolean active;
    private boolean started;

    public ShakeSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setConfig(AdGestureConfig config) {
        this.config = config;
    }

    public void setShakeInteraction(ShakeInteraction shakeInteraction) {
        this.shakeInteraction = shakeInteraction;
    }

    /** Whether the ad's view is on screen, as its owner tells it before start and stop. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        started = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The shake rule is not in the tree: no reading is counted.
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
