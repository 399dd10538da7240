package com.ralnevan.insight.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.crash2.CrashSender;
import com.ralnevan.insight.device.DeviceInfo;
import com.ralnevan.insight.device.NetworkUtils;
import com.ralnevan.insight.device.StorageUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;
import com.ralnevan.insight.nativecrash.NativeImpl;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The header of a crash record: who sent it (app, device, process) and when. The crash handlers
 * fill it step by step.
 */
public final class Header {
    private final Context context;
    private final JSONObject json = new JSONObject();

    private Header(Context context) {
        this.context = context;
    }

    public static Header create(Context context) {
        return new Header(context);
    }

    /** A header for a record made at the given time, with the base and detail info. */
    public static Header create(long time) {
        Header header = new Header(ApmContext.getContext());
        header.fillBaseInfo();
        header.fillDetailInfo();
        header.put(decrypt_string.decrypt(new int[]{12392, 11, 26, 9, 27, 0, 55, 28, 1, 5, 13}), time);
        return header;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /** App and OS. */
    public void fillBaseInfo() {
        put("os", "Android");
        put("os_version", Build.VERSION.RELEASE);
        put("os_api", Build.VERSION.SDK_INT);
        put("device_model", Build.MODEL);
        put("device_brand", Build.BRAND);
        put("device_manufacturer", Build.MANUFACTURER);
        put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        put("aid", ApmContext.getAppId());
        put("debug", ApmContext.isDebugMode());
        if (context != null) {
            put(decrypt_string.decrypt(new int[]{48952, 72, 89, 91, 83, 89, 95, 93}), context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                put("version_name", info.versionName);
                put("version_code", info.versionCode);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Process, locale and network. */
    public void fillDetailInfo() {
        put(decrypt_string.decrypt(new int[]{4722, 2, 27, 22}), Process.myPid());
        put("language", Locale.getDefault().getLanguage());
        put("region", Locale.getDefault().getCountry());
        put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
        if (context != null) {
            put("process_name", SystemMonitor.getProcessName(context));
            put("access", NetworkUtils.getNetworkName(context));
        }
    }

    /** Device figures. */
    public void fillExtraInfo() {
        put("cpu_count", DeviceInfo.getCpuCount());
        put("rom", DeviceInfo.getSystemProperty());
        put("storage", StorageUtils.getStorageInfo());
    }

    /** Ids of this device and run. */
    public static void fillRuntimeInfo(Header header) {
        if (header == null) {
            return;
        }
        if (header.context != null) {
            header.put(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132}), DeviceUuidProvider.getDeviceId(header.context));
        }
        header.put("session_id", ApmContext.getCommonParams().a());
    }

    /** The time the record was finished. */
    public static void fillFinalInfo(Header header) {
        if (header != null) {
            header.put("report_time", System.currentTimeMillis());
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /** Whether a hooking framework was seen in this process. */
    public static boolean getFilterValue() {
        return CrashSender.hookFound;
    }

    /** Whether the native crash catcher is running. */
    public static boolean getExtraFilterValue() {
        return NativeImpl.isReady();
    }

    /** Whether the header comes from a debug build. */
    public static boolean isMarked(JSONObject header) {
        return header.optBoolean("debug", false);
    }
}
