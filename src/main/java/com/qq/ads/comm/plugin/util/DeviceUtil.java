package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.TimeZone;

/**
 * Device, build and SDK facts that requests and reports carry. The Android id is read only with
 * the host's consent; MAC addresses are not readable on current Android and come back null.
 */
public class DeviceUtil {
    private static final long CHINA_OFFSET_MILLIS = 8L * 3600 * 1000;

    private static Context context() {
        return PluginManager.getInstance().getAppContext();
    }

    public static String getVersion() {
        return SDKStatus.getSDKVersion();
    }

    public static String getDeviceInfo() {
        return SDKStatus.getSDKVersion();
    }

    public static String getClientVersion() {
        return SDKStatus.getSDKVersion();
    }

    public static int getSdkVersion() {
        return SDKStatus.getPluginVersion();
    }

    public static int getPluginVersion() {
        return SDKStatus.getPluginVersion();
    }

    public static int getVersionCode() {
        return SDKStatus.getPluginVersion();
    }

    public static int getReportValue() {
        return SDKStatus.getBuildInPluginVersion();
    }

    public static String getAndroidId() {
        if (!GlobalSetting.isAgreeReadAndroidId()) {
            return null;
        }
        Context ctx = context();
        return ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsAndroidId() {
        return getAndroidId();
    }

    public static String getId() {
        return getAndroidId();
    }

    public static String getMacAddress() {
        return null;
    }

    public static String getMacType() {
        return null;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getEqm() {
        return Build.MANUFACTURER;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Configuration.ORIENTATION_* of the app's resources; undefined without a context.
     */
    public static int getOrientation() {
        Context ctx = context();
        return ctx == null ? Configuration.ORIENTATION_UNDEFINED : ctx.getResources().getConfiguration().orientation;
    }

    /**
     * A device whose time zone is not UTC+8 counts as outside mainland China.
     */
    public static boolean isOverseas() {
        return TimeZone.getDefault().getRawOffset() != CHINA_OFFSET_MILLIS;
    }

    /**
     * Poll mode, and the test environment (the reports going to the URLs the caller gives instead
     * of the built-in ones): the settings that would switch them on are named nowhere in the tree,
     * so both are off.
     */
    public static boolean isPollEnabled() {
        return false;
    }

    public static boolean isTestEnv() {
        return false;
    }
}
