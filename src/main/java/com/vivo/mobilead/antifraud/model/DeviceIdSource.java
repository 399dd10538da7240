package com.vivo.mobilead.antifraud.model;

/**
 * Interface for retrieving device ID.
 */
public interface DeviceIdSource {
    String getDeviceId();
}
