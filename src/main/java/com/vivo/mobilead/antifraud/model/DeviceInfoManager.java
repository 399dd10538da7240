package com.vivo.mobilead.antifraud.model;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.FileUtil;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.FieldCollector;
import com.vivo.mobilead.antifraud.device.PackageInfoHelper;

/**
 * Gathers the device record the SMID request carries: the ids the identity stores hold, the
 * device, and as the mode asks the app, battery and field collectors.
 */
public final class DeviceInfoManager {

    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    /** The last device id the server gave; none is kept yet, so null. */
    private String cachedId;

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public String getCachedId() {
        return cachedId;
    }

    /**
     * The record as JSON text. Mode bit 2 (collection on) adds the app and battery info, bit 1
     * (full collection) also the collected fields. Empty when the record can't be built.
     */
    public String collect(int mode) {
        try {
            ReportPayload record = new ReportPayload();
            record.setOsVersion(Build.VERSION.RELEASE);
            record.setModel(Build.MODEL);
            VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
            if (option != null) {
                record.setMediaId(option.getMediaId());
                record.setAppId(option.getAppId());
            }
            IdentityCache.getInstance().fillRecord(record);
            if ((mode & 2) != 0) {
                record.setAppInfo(PackageInfoHelper.collectAppInfo());
                record.setBattery(BatteryInfo.getBatteryInfo());
                if ((mode & 1) != 0) {
                    record.setFields(FieldCollector.collectFields(false));
                }
            }
            return FileUtil.toJson(record).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
