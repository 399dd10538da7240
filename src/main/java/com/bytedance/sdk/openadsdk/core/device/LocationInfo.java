package com.bytedance.sdk.openadsdk.core.device;

/** A device location and the time it was taken (ms since the epoch). */
public class LocationInfo {
    public final float latitude;
    public final float longitude;
    public final long time;

    public LocationInfo(float latitude, float longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
