package com.belrolin.analytics;

/**
 * Receives the collected device profile, one group a call, then sendCompleted. The game
 * implements it and hands it to AndroidUserData.getAllData.
 */
public interface AndroidUserDataProxy {
    void setDeviceInfo(String brandName, String manufacturerName, String apiVersion, Boolean isRooted, Boolean isEmulator);

    void setCpuInfo(String cpuName, String cpuNameSource, String cpuVendor, int maxCpuFrequency, int minCpuFrequency);

    void setMemoryInfo(long mainStorageFreeSize, long mainStorageTotalSize, long extendedStorageFreeSize,
                       long extendedStorageTotalSize, long freeRamOnStartup);

    void setMiscellaneous(String connectionCarrierName, String timeZoneId, Boolean isHeadphonesPlugged);

    void sendCompleted();
}
