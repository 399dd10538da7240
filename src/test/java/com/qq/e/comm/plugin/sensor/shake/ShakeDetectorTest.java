package com.qq.e.comm.plugin.sensor.shake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensors: ShakeDetector counts accelerometer samples at or above its threshold (1.5 g here, with
 * z halved) and completes after the required count, handing over the strongest sample; weaker
 * samples and samples after completion do not count.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private static SensorEvent sample(float x, float y, float z) throws InterruptedException {
        Thread.sleep(20);  // samples closer than 16 ms apart are dropped
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).build();
    }

    @Test
    public void completesAfterTwoStrongShakes() throws Exception {
        ShakeDetector detector = new ShakeDetector(150, 2);
        final List<float[]> done = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();
        detector.setCallback(new ShakeCallback() {
            @Override
            public void onSample() {
            }

            @Override
            public void onProgress(float p) {
                progress.add(p);
            }

            @Override
            public void onShakeComplete(float[] values) {
                done.add(values);
            }
        });

        detector.onSensorChanged(sample(5f, 5f, 0f));    // 0.72 g: below the threshold
        detector.onSensorChanged(sample(20f, 0f, 0f));   // 2.04 g
        assertFalse(detector.isComplete());
        detector.onSensorChanged(sample(0f, 25f, 10f));  // 2.6 g with z halved
        assertTrue(detector.isComplete());
        assertEquals(1, done.size());
        assertArrayEquals(new float[]{0f, 25f, 10f}, done.get(0), 0f);

        detector.onSensorChanged(sample(30f, 0f, 0f));
        assertEquals(1, done.size());
        assertEquals(3, progress.size());
        assertEquals(1f, progress.get(2), 0f);
    }
}
