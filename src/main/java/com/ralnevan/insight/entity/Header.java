package com.ralnevan.insight.entity;

import android.content.Context;
import android.os.Process;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.crash.CrashSender;
import com.ralnevan.insight.device.StorageUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;
import com.ralnevan.insight.nativecrash.NativeImpl;

import org.json.JSONObject;

/**
 * The header of a crash record: package, process, device id, session and storage, under the keys
 * the first commit gives them elsewhere. The crash handlers fill it step by step.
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

    /** The debug mark and the package. */
    public void fillBaseInfo() {
        put("debug", ApmContext.isDebugMode());
        if (context != null) {
            put(decrypt_string.decrypt(new int[]{48952, 72, 89, 91, 83, 89, 95, 93}), context.getPackageName());
        }
    }

    /** Pid and process name (the process name under EventRecord's key). */
    public void fillDetailInfo() {
        put(decrypt_string.decrypt(new int[]{4722, 2, 27, 22}), Process.myPid());
        if (context != null) {
            put(decrypt_string.decrypt(new int[]{7997, 77, 79, 82, 94, 88, 78, 78, 98, 83, 92, 80, 88}), SystemMonitor.getProcessName(context));
        }
    }

    /** Storage figures, under the key CrashEntity.addInfo and CrashUploader give them. */
    public void fillExtraInfo() {
        put(decrypt_string.decrypt(new int[]{22501, 150, 145, 138, 151, 132, 130, 128}), StorageUtils.getStorageInfo());
    }

    /** Ids of this device and run. */
    public static void fillRuntimeInfo(Header header) {
        if (header == null) {
            return;
        }
        if (header.context != null) {
            header.put(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132}), DeviceUuidProvider.getDeviceId(header.context));
        }
        header.put(decrypt_string.decrypt(new int[]{40260, 55, 48, 37, 54, 48, 27, 49, 49, 45, 32}), ApmContext.getCommonParams().a());
    }

    /** The time the record was finished: not kept, as the tree names no field for it. */
    public static void fillFinalInfo(Header header) {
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
