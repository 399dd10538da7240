/*
 * Static facade in which every method forwards its arguments to gdtadv with a fixed numeric index
 * and the value 1, and returns gdtadv's result cast to the declared type. No logic runs in this
 * class itself; the volatile fields are declared here, but no shown method body reads or writes
 * them.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.tencent.turingfd.sdk.ams.au.ITuringDID;

import org.json.JSONObject;

import yaq.gdtadv;

public class PluginUtil {
    /**
     * Both device fields are filled during class initialization by the loaders below, so the first
     * use of PluginUtil already triggers two gdtadv calls.
     */
    private static volatile String deviceId = loadDeviceId();
    private static volatile String deviceInfo = loadDeviceInfo();
    private static volatile boolean debugEnabled;
    private static volatile boolean initialized;
    private static volatile boolean reporting;
    private static volatile int retryCount;
    private static volatile long lastReportTime = 0;
    private static volatile int sampleRate = 1;
    private static volatile boolean enabled = false;

    public static void init(Context activity) {
        gdtadv.getVresult(356, 1, activity);
    }

    public static void report(JsonWrapper jsonWrapper, String urlString) {
        gdtadv.getVresult(357, 1, jsonWrapper, urlString);
    }

    private static void setDid(ITuringDID iTuringDID) {
        gdtadv.getVresult(358, 1, iTuringDID);
    }

    private static void setDeviceId(String deviceId) {
        gdtadv.getVresult(359, 1, deviceId);
    }

    private static void setDeviceInfo(String deviceId, String deviceInfo) {
        gdtadv.getVresult(360, 1, deviceId, deviceInfo);
    }

    public static void reportJson(JSONObject jsonObject, String urlString) {
        gdtadv.getVresult(361, 1, jsonObject, urlString);
    }

    public static void reportJsonWithFlag(boolean flag, JSONObject jsonObject, String urlString) {
        gdtadv.getVresult(362, 1, flag, jsonObject, urlString);
    }

    private static String loadDeviceInfo() {
        return (String) gdtadv.getobjresult(364, 1);
    }

    private static void saveDeviceId(String deviceId) {
        gdtadv.getVresult(365, 1, deviceId);
    }

    private static String loadDeviceId() {
        return (String) gdtadv.getobjresult(366, 1);
    }

    /**
     * The result is cast unchecked to Pair of two Strings.
     */
    public static Pair<String, String> getDeviceInfoPair() {
        return (Pair) gdtadv.getobjresult(367, 1);
    }

    private static boolean isEnabled() {
        return gdtadv.getZresult(368, 1);
    }

    private static void startReport() {
        gdtadv.getVresult(369, 1);
    }

    private static void stopReport() {
        gdtadv.getVresult(370, 1);
    }
}
