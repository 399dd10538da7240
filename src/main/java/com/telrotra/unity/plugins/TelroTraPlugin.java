/*
 * Exposes static methods keyed by an instance name, and almost all of them have empty bodies and
 * return without acting. Only getSessionId reaches the library, returning
 * TelroTra.getInstance(instanceName).getSessionId(). getDeviceId and getLibraryVersion return a
 * fixed decoded string that does not depend on the name, and ToJSONObject parses a JSON string
 * into an object.
 */
package com.telrotra.unity.plugins;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;
import com.telrotra.api.TelroTra;
import com.telrotra.api.TelroTraLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge whose methods take an instance name as the first argument, so each call can
 * address a separately named TelroTra instance.
 */
public class TelroTraPlugin {

    private static final TelroTraLog logger = TelroTraLog.getLogger();

    /**
     * Both init overloads have empty bodies, so neither keeps the context, key or user id.
     */
    public static void init(String instanceName, Context context, String apiKey) {

    }

    public static void  init(String instanceName, Context context, String apiKey, String userId){

    }

    public static void logEvent(String instanceName,String eventType) {

    }

    public static void logEvent(String instanceName,String eventType, String eventProperties) {

    }

    public static void logEvent(String instanceName,String eventType, String eventProperties, boolean outOfSession) {

    }

    public static void useAdvertisingIdForDeviceId(String instanceName) {

    }
    public static void useAppSetIdForDeviceId(String instanceName) {

    }
    public static void trackSessionEvents(String instanceName,boolean trackSessionEvents) {

    }
    public static void setAbProperties(String instanceName, String key, String value) {

    }
    public static void clearAbProperties(String instanceName) {

    }
    public static void forceSendEvents(String instanceName) {

    }
    public static void enableCoppaControl(String instanceName) {

    }
    public static void disableCoppaControl(String instanceName) {

    }
    public static void setDeviceId(String instanceName,String deviceId) {

    }
    public static void regenerateDeviceId(String instanceName) {

    }
    /**
     * Ignores instanceName and returns the same decoded constant on every call.
     */
    public static String getDeviceId(String instanceName) {       return decrypt_string.decrypt(new int[]{50057});
}
    /**
     * Like getDeviceId, returns one decoded constant whatever name is given.
     */
    public static String getLibraryVersion(String instanceName) {       return decrypt_string.decrypt(new int[]{4948});
}
    public static void setOptOut(String instanceName,boolean optOut) {

    }
    /**
     * The only method here that calls the library; its result depends on what getInstance returns
     * for this name.
     */
    public static long getSessionId(String instanceName) {       return TelroTra.getInstance(instanceName).getSessionId();
}
    /**
     * Takes no instance name and has an empty body, like endSession below.
     */
    @Deprecated
    public static void startSession() {

    }
    @Deprecated
    public static void endSession() {

    }
    public static void setEventUploadPeriodMillis(String instanceName,int periodMillis) {

    }
    public static void setOffline(String instanceName,boolean offline) {

    }
    public static void setDebug(String instanceName,boolean debug) {

    }
    public static void setPlatformID(String instanceName,String platformId) {

    }
    public static void setLibraryName(String instanceName,String libraryName) {

    }
    public static void setServer(String instanceName,String serverUrl) {

    }
    private static void setServerUrl(String instanceName,String serverUrl) {

    }
    public static void setAppsFlyerId(String instanceName,String appsFlyerId) {

    }
    public static void setDisableCertificatePinning(String instanceName,boolean disable) {

    }
    public static void setTrackingOptions(String instanceName,String trackingOptions){

    }
    public static void setServerZone(String instanceName,String serverZone,boolean updateServerUrl) {

    }
    public static void setUseDynamicConfig(String instanceName,boolean useDynamicConfig) {

    }
    public static void enableForegroundTracking(String instanceName,Application application) {

    }
    public static void setMinTimeBetweenSessionsMillis(String instanceName,long minTimeMillis) {

    }
    /**
     * Returns null when the text is not valid JSON, because the JSONException is printed and
     * swallowed, so callers must check the result for null.
     */
    public static JSONObject ToJSONObject(String jsonString){
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
}
