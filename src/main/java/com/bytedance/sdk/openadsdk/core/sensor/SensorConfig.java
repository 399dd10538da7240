/*
 * Sensor settings in which isAvailable and registerListener pass straight through to the parent.
 * getSensorMode compares the host app's name against five fixed strings and returns the matching
 * mode.
 */
package com.bytedance.sdk.openadsdk.core.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;

import com.bytedance.sdk.openadsdk.bridge.AbstractSensorConfig;
import com.bytedance.sdk.openadsdk.bridge.SensorMode;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.common.decrypt_string;

/**
 * Adds per-app sensor mode selection on top of AbstractSensorConfig. Whether sensors are enabled comes
 * from AdSdkManager, not from the parent.
 */
public class SensorConfig extends AbstractSensorConfig {

    @Override
    public boolean isSensorEnabled() {
        return AdSdkManager.getInstance().isSensorEnabled();
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public void registerListener(Context context, SensorEventListener listener, int sensorType, int gear) {
        super.registerListener(context, listener, sensorType, gear);
    }

    @Override
    public SensorMode getSensorMode() {
        return pickSensorMode();
    }

    /**
     * Checks the names in order and the first equal one wins; any other name yields FALLBACK.
     * appName must be non-null, because equals is called on it.
     */
    private SensorMode pickSensorMode() {
        String appName = AppInfoUtils.getAppName();
        String str = decrypt_string.decrypt(new int[]{58886, 52, 97});
        String str2 = decrypt_string.decrypt(new int[]{43346, 97, 53});
        String str3 = decrypt_string.decrypt(new int[]{54103, 99, 48});
        String str4 = decrypt_string.decrypt(new int[]{61930, 223, 141});
        String str5 = decrypt_string.decrypt(new int[]{32118, 1, 31, 16, 31});
        if (appName.equals(str)) {
            return SensorMode.FIRST;
        } else if (appName.equals(str2)) {
            return SensorMode.SECOND;
        } else if (appName.equals(str3)) {
            return SensorMode.THIRD;
        } else if (appName.equals(str4)) {
            return SensorMode.FOURTH;
        } else if (appName.equals(str5)) {
            return SensorMode.FIFTH;
        } else {
            return SensorMode.FALLBACK;
        }
    }
}
