// Stand-in for the Turing anti-fraud SDK's device-risk collector (not in the tree); see below.
package com.qq.e.comm.plugin.report;

import android.util.Pair;

import org.json.JSONObject;

/**
 * Stand-in for the device-risk collector the click records read (system, device, hardware,
 * runtime and environment flags, the touch screen's state), which the Turing anti-fraud SDK
 * supplies and which is not in the tree. It reads nothing: every flag is -999 (the records'
 * "unset" value), the ids and infos are null, touch tracking is not ready and its JSON is empty.
 */
public class DeviceMonitor {

    public static int readSystemFlag() {
        return -999;
    }

    public static String getDeviceId() {
        return null;
    }

    public static int readDeviceFlag() {
        return -999;
    }

    public static Pair<Integer, Integer> readFlagPair() {
        return new Pair<Integer, Integer>(-999, -999);
    }

    public static int readHardwareFlag() {
        return -999;
    }

    public static int readRuntimeFlag() {
        return -999;
    }

    public static String getPrimaryInfo() {
        return null;
    }

    public static String getSecondaryInfo() {
        return null;
    }

    public static int readEnvFlag() {
        return -999;
    }

    public static boolean isTouchTrackingReady() {
        return false;
    }

    public static JSONObject getTouchScreenInfo() {
        return new JSONObject();
    }

    public static JSONObject getTouchDetail() {
        return new JSONObject();
    }
}
