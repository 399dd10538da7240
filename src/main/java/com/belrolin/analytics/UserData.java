/*
 * Holds the device snapshot as public mutable fields, prefilled with placeholders: a fixed default
 * string for text, -1 for sizes and frequencies, and false for flags. SendUserData pushes every
 * field to a proxy in four grouped calls, followed by sendCompleted.
 */
package com.belrolin.analytics;

import com.common.decrypt_string;

public class UserData {
    public long mainStorageFreeSize;
    public long mainStorageTotalSize;
    public long extendedStorageFreeSize;
    public long extendedStorageTotalSize;
    public long freeRamOnStartup;

    public String brandName;
    public String manufacturerName;
    public String apiVersion;
    public String cpuName;
    public String cpuNameSource;
    public String cpuVendor;
    public int maxCpuFrequency;
    public int minCpuFrequency;

    public String connectionCarrierName;
    public String timeZoneId;

    /**
     * These are boxed Booleans, but the constructor sets each one to false, so they are null only
     * if a caller assigns null.
     */
    public Boolean isRooted;
    public Boolean isEmulator;
    public Boolean isHeadphonesPlugged;

    public UserData() {
        String defaultValue = decrypt_string.decrypt(new int[]{28719});

        brandName = defaultValue;
        manufacturerName = defaultValue;
        apiVersion = defaultValue;
        isRooted = false;
        isEmulator = false;

        cpuName = defaultValue;
        cpuNameSource = defaultValue;
        cpuVendor = defaultValue;
        maxCpuFrequency = -1;
        minCpuFrequency = -1;

        mainStorageFreeSize = -1;
        mainStorageTotalSize = -1;
        extendedStorageFreeSize = -1;
        extendedStorageTotalSize = -1;

        freeRamOnStartup = -1;

        connectionCarrierName = defaultValue;
        isHeadphonesPlugged = false;
        timeZoneId = defaultValue;
    }

    /**
     * Reads the fields at call time, so the proxy gets whatever values are stored at that moment.
     * sendCompleted is always the last call.
     */
    public void SendUserData(AndroidUserDataProxy userDataProxy) {
        userDataProxy.setDeviceInfo(brandName, manufacturerName, apiVersion, isRooted, isEmulator);
        userDataProxy.setCpuInfo(cpuName,cpuNameSource, cpuVendor, maxCpuFrequency, minCpuFrequency);
        userDataProxy.setMemoryInfo(
                mainStorageFreeSize, mainStorageTotalSize,
                extendedStorageFreeSize, extendedStorageTotalSize,
                freeRamOnStartup);
        userDataProxy.setMiscellaneous(connectionCarrierName, timeZoneId, isHeadphonesPlugged);
        userDataProxy.sendCompleted();
    }
}
