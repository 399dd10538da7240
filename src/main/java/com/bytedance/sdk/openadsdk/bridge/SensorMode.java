package com.bytedance.sdk.openadsdk.bridge;

/**
 * Written from its caller (core.sensor.SensorConfig): the sensor mode picked for the host app, one
 * of five named apps' modes or the fallback.
 */
public enum SensorMode {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, FALLBACK
}
