/*
 * Static ad-load facade for this package. loadAd is the public way in, and LoadTask picks a URL
 * through resolveUrl and calls startLoad. LoadListener feeds HTTP results back through
 * markSuccess, reportStat, handleResponse, afterLoad and finishLoad. Every method body hands its
 * arguments to gdtadv with a fixed selector number and, where a value comes back, casts the
 * returned Object to the declared type. The class also keeps process-wide load state: a retry
 * count, a rate limiter, an enable switch read from settings and an in-progress flag.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.RateLimiter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.result.AdResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class AdLoader {

    private static int retryCount = 10;

    /**
     * Built while the class initialises, so getTimeout, and through it gdtadv, is called the first
     * time AdLoader is touched. An exception there would surface as an
     * ExceptionInInitializerError.
     */
    private static RateLimiter retryPolicy = new RateLimiter(getTimeout());

    /**
     * Read once at class load from the plugin helper's integer setting, with a default of 1. Only
     * the value 1 enables, so a missing setting counts as enabled while 0 or 2 disables. Being
     * final, a later change to the setting is not seen for the rest of the process.
     */
    private static final boolean enabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{6802,254,243,251,240,245}), 1) == 1;

    /**
     * Starts false; being static and atomic, it is a single flag shared by every load and thread
     * in the process.
     */
    private static final AtomicBoolean loading = new AtomicBoolean(false);


    private static AdResult findPlugin(String posId) {
        return (AdResult) gdtadv.getobjresult(497, 1, posId);
    }

    // Package-level entry points used by LoadTask and LoadListener.
    static String resolveUrl(boolean useBackup) {
        // LoadTask passes config.hasPosId() as this boolean, so the URL returned depends on
        // whether the request carries a placement id.
        return (String) gdtadv.getobjresult(498, 1, useBackup);
    }

    private static JSONArray mergeJson(JSONObject json1, JSONObject json2, ReportInfo adExt) {
        return (JSONArray) gdtadv.getobjresult(499, 1, json1, json2, adExt);
    }

    /**
     * LoadListener calls this with the parsed body and the request URL, then hands the returned
     * object straight to the caller's onSuccess. A JSONException from here becomes a 5001 failure
     * there.
     */
    static JSONObject handleResponse(AdRequestConfig queueInfo, JSONObject json, ReportInfo adExt, String loadUrl) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(500, 1, queueInfo, json, adExt, loadUrl);
    }

    private static JSONObject parseResponse(boolean jsonQ, JSONObject json1, ReportInfo adExt) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(501, 1, jsonQ, json1, adExt);
    }

    static void markSuccess() {
        gdtadv.getVresult(502, 1);
    }

    /**
     * LoadListener calls this last, after the callback and reporting, on the failure path and on
     * every HTTP response.
     */
    static void finishLoad(AdRequestConfig queueInfo) {
        gdtadv.getVresult(503, 1, queueInfo);
    }

    public static void loadAd(AdRequestConfig queueInfo, ReportInfo adExt, LoadCallback listener) {
        gdtadv.getVresult(504, 1, queueInfo, adExt, listener);
    }

    /**
     * Called from LoadTask.run with the URL already chosen by resolveUrl.
     */
    static void startLoad(AdRequestConfig queueInfo, ReportInfo adExt, LoadCallback listener, String loadUrl) {
        gdtadv.getVresult(505, 1, queueInfo, adExt, listener, loadUrl);
    }

    /**
     * LoadListener passes the shared total-time counter's current value, whether the request was
     * compressed, and the attempt number.
     */
    static void reportStat(ReportInfo adExt, long time, boolean flag, int attempt) {
        gdtadv.getVresult(506, 1, adExt, time, flag, attempt);
    }

    private static void reportLoad(JSONObject json, int loadType, String errorMsg, String md5, JSONObject flag, boolean flag2, double percent, boolean error) throws JSONException {
         gdtadv.getVresult(507, 1, json, loadType, errorMsg, md5, flag, flag2, percent, error);
    }

    private static void handleConfig(JSONObject json, ReportInfo info) {
         gdtadv.getVresult(508, 1, json, info);
    }

    private static boolean isCacheValid(AdType adType) {
        return gdtadv.getZresult(509, 1, adType);
    }

    private static boolean isValid(JSONObject json) {
        return gdtadv.getZresult(510, 1, json);
    }

    private static String getUrl(boolean useBackup) {
        return (String) gdtadv.getobjresult(511, 1, useBackup);
    }

    private static JSONObject requestAd(AdRequestConfig queueInfo, JSONObject json2, ReportInfo adExt, String loadUrl) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(512, 1, queueInfo, json2, adExt, loadUrl);
    }

    static void afterLoad() {
        gdtadv.getVresult(513, 1);
    }

    private static void fetch(AdRequestConfig queueInfo) {
         gdtadv.getVresult(514, 1, queueInfo);
    }

    private static void retryLoad(AdRequestConfig queueInfo, ReportInfo adExt, LoadCallback listener, String loadUrl) {
         gdtadv.getVresult(515, 1, queueInfo, adExt, listener, loadUrl);
    }

    private static void handleError(AdType adType) {
         gdtadv.getVresult(516, 1, adType);
    }

    private static void sendStat(ReportInfo adExt, long time, boolean flag, int attempt) {
         gdtadv.getVresult(517, 1, adExt, time, flag, attempt);
    }

    public static String getVersion() {
        return (String) gdtadv.getobjresult(518, 1);
    }

    public static String getUserAgent() {
        return (String) gdtadv.getobjresult(519, 1);
    }

    /**
     * Called during static initialisation to build retryPolicy, before enabled and loading are
     * assigned. Any read of those two fields from here would see their default values.
     */
    private static int getTimeout() {
        return gdtadv.getIresult(520, 1);
    }

    private static boolean isEnabled() {
        return gdtadv.getZresult(521, 1);
    }

    private static void resetState() {
         gdtadv.getVresult(522, 1);
    }

    private static void clearState() {
         gdtadv.getVresult(523, 1);
    }

    /**
     * Result sink for one load. LoadListener calls onSuccess with the JSON returned by
     * handleResponse. It calls onFailure with an AdResult carrying the transport retcode, or code
     * 3000, 3001 or 5001.
     */
    public interface LoadCallback {
        void onSuccess(JSONObject response);

        void onFailure(AdResult error);
    }
}
