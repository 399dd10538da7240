package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.permission.StatusHolder;

/**
 * The device values the SDK reports, read from the system in stages (basic, extended, optional,
 * pending) and kept until {@link #reset()}. A getter whose stage has not run reads its value
 * then. The OAID comes from a vendor identifier service that is not here, so it stays unset.
 */
public class AdConfigLoader {
    private static StatusHolder state;
    private static volatile String deviceName;
    private static volatile String buildSerial;
    private static volatile String romInfo;
    private static volatile String cpuInfo;
    private static volatile String memoryInfo;
    private static volatile Integer simState;
    private static volatile String updateVersionCode;
    private static volatile String oaid;

    public static synchronized void attach(StatusHolder holder) {
        state = holder;
    }

    public static synchronized void reset() {
        deviceName = null;
        buildSerial = null;
        romInfo = null;
        cpuInfo = null;
        memoryInfo = null;
        simState = null;
        updateVersionCode = null;
    }

    public static void loadBasic(StatusHolder holder) {
        getDeviceName();
        getBuildSerial();
        getRomInfo();
    }

    public static void loadExtended(StatusHolder holder) {
        getCpuInfo();
        getMemoryInfo();
    }

    public static void loadOptional(StatusHolder holder) {
        getSimState();
    }

    public static void loadPending(StatusHolder holder) {
        getUpdateVersionCode();
    }

    /**
     * Ends a staged load: the values stay until the next reset. What the holder records of the
     * stages is not in the tree (nothing reads it), so it is kept and not marked.
     */
    public static synchronized void commit() {
    }

    /** The staged load's record the device upload sends; the holder records nothing (see commit), so none. */
    public static Object getLoadedConfig() {
        return null;
    }

    public static String getDeviceToken() {
        return AppLogId.getAppLogId();
    }

    /** The Android id of this device and user, or null when it cannot be read. */
    public static String getSecondaryId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getBuildChannel() {
        return SdkConfig.getChannel();
    }

    public static String getDeviceName() {
        if (deviceName == null) {
            deviceName = Build.MODEL;
        }
        return deviceName;
    }

    @SuppressWarnings("deprecation")
    public static String getBuildSerial() {
        if (buildSerial == null) {
            buildSerial = Build.SERIAL;
        }
        return buildSerial;
    }

    public static String getRomInfo() {
        if (romInfo == null) {
            romInfo = DeviceRomInfo.getDeviceRom();
        }
        return romInfo;
    }

    /** The CPU's hardware name and its core count. */
    public static String getCpuInfo() {
        if (cpuInfo == null) {
            cpuInfo = Build.HARDWARE + "," + Runtime.getRuntime().availableProcessors();
        }
        return cpuInfo;
    }

    /** The device's total memory in bytes, or null when it cannot be read. */
    public static String getMemoryInfo() {
        if (memoryInfo == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return null;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            memoryInfo = String.valueOf(info.totalMem);
        }
        return memoryInfo;
    }

    /** The SIM state ({@link TelephonyManager#SIM_STATE_READY} and so on), 0 when unknown. */
    public static int getSimState() {
        if (simState == null) {
            Context context = AppContext.getContext();
            TelephonyManager manager = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simState = manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
        }
        return simState;
    }

    /** The host app's version code, or null when the package cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getUpdateVersionCode() {
        if (updateVersionCode == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return null;
            }
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                updateVersionCode = String.valueOf(info.versionCode);
            } catch (Throwable e) {
                return null;
            }
        }
        return updateVersionCode;
    }
}
