package com.bytedance.sdk.openadsdk.model.config.privacy;

/**
 * A location the app hands to the SDK instead of letting it read one.
 */
public class LocationData {
    private final double latitude;
    private final double longitude;

    public LocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
