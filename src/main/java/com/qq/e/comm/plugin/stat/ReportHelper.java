/*
 * Builds the JSON parameters attached to stat reports. A nested ReportBuilder reads values once in
 * its constructor and stores them in reportJson: plugin version and name, device and build
 * properties, app id and key, screen dimensions, session id and system info. buildEventParams adds
 * per-call values such as the current time, network type, locale and time zone, and copies every
 * stored field in. It then passes the result to PluginUtil.report and returns it. BuilderHolder
 * creates the single ReportBuilder lazily, and the static accessors return objects from
 * gdtadv.getobjresult with selectors 30 to 32.
 */
package com.qq.e.comm.plugin.stat;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.identity.provider.AppIdProvider;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.PermissionUtil;
import com.qq.ads.comm.plugin.util.PluginUtil;
import com.qq.ads.comm.plugin.util.SystemInfoUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

class ReportHelper {
    /**
     * A random UUID made once when the class initialises, so it stays the same for the whole
     * process.
     */
    private final static String sessionId = UUID.randomUUID().toString();

    // Bodies below are resolved through the native bridge.
    static String getSessionId() {
        return (String) gdtadv.getobjresult(30, 1);
    }

    public static JsonWrapper createParams() {
        return (JsonWrapper) gdtadv.getobjresult(31, 1);
    }

    private static JsonWrapper createPayload() {
        return (JsonWrapper) gdtadv.getobjresult(32, 1);
    }

    /**
     * Holds fields computed once and reused for every event. The constructor reads the loader,
     * config and helper through PluginManager.getInstance(), so these must be available before the
     * builder is first created.
     */
    private static final class ReportBuilder {
        private JSONObject reportJson;

        ReportBuilder() {
            JsonWrapper json = new JsonWrapper();
            String pluginVersionKey = decrypt_string.decrypt(new int[]{0x48C8, 0xB8, 0xA3, 0xAF});
            String pluginVersion = PluginManager.getInstance().getLoader().getVersionName();
            json.put(pluginVersionKey, pluginVersion);
            String pluginNameKey = decrypt_string.decrypt(new int[]{0xE2D2, 0xB3, 0xA4});
            String pluginName = PluginManager.getInstance().getLoader().getPluginName();
            json.put(pluginNameKey, pluginName);
            String androidIdKey = decrypt_string.decrypt(new int[]{0xE960, 0x13, 0x16});
            String androidId = DeviceUtil.getAndroidId();
            json.put(androidIdKey, androidId);
            String channelIdKey = decrypt_string.decrypt(new int[]{0x1C02, 0x72, 0x6E, 0x74});
            int channelId = PluginManager.getInstance().getConfig().getChannelId();
            json.put(channelIdKey, channelId);
            String orientationKey = decrypt_string.decrypt(new int[]{0x6CE4, 0x97, 0x80, 0x8F, 0xBB, 0x97, 0x90});
            int orientation = DeviceUtil.getOrientation();
            json.put(orientationKey, orientation);
            // A constant 1 under a fixed key; unlike the entries around it, it is not read from
            // the device.
            json.put(decrypt_string.decrypt(new int[]{0x4530, 0x43, 0x54, 0x5B, 0x6F, 0x40, 0x44}), 1);
            String cpuCountKey = decrypt_string.decrypt(new int[]{0xFDA3, 0xD0, 0xC7, 0xC8, 0xFC, 0xC0, 0xCD, 0xCF});
            int cpuCount = DeviceUtil.getCpuCount();
            json.put(cpuCountKey, cpuCount);
            String osVersionKey = decrypt_string.decrypt(new int[]{0xF251, 0x3E, 0x27});
            String osVersion = Build.VERSION.RELEASE;
            json.put(osVersionKey, osVersion);
            String sdkIntKey = decrypt_string.decrypt(new int[]{0xDE46, 0x27, 0x2A});
            int sdkInt = Build.VERSION.SDK_INT;
            json.put(sdkIntKey, sdkInt);
            // A fixed value 2, written without any lookup.
            json.put(decrypt_string.decrypt(new int[]{0x5EE4, 0x8B, 0x97}), 2);
            String appIdKey = decrypt_string.decrypt(new int[]{0x4DA8, 0xC1, 0xC5, 0xCD, 0xC1});
            String appId = AppIdProvider.get(PluginManager.getInstance().getAppContext());
            json.put(appIdKey, appId);
            json.put(decrypt_string.decrypt(new int[]{0xFB16, 0x65, 0x62}), 2);
            String appIdCopyKey = decrypt_string.decrypt(new int[]{0x8C76, 0x1B, 0x3, 0x1F, 0x12});
            // appId is written a second time under another key, reusing the value read above
            // instead of calling AppIdProvider again.
            json.put(appIdCopyKey, appId);
            String appKeyKey = decrypt_string.decrypt(new int[]{0x80B9, 0xD4, 0xDD});
            String appKey = PluginManager.getInstance().getHelper().getAppKey();
            json.put(appKeyKey, appKey);
            String fingerprintKey = decrypt_string.decrypt(new int[]{0x7D1D, 0x6D, 0x71});
            String fingerprint = Build.FINGERPRINT;
            json.put(fingerprintKey, fingerprint);
            String productKey = decrypt_string.decrypt(new int[]{0x63AC, 0xC1, 0xC2});
            String product = Build.PRODUCT;
            json.put(productKey, product);

            // The order of the returned pair is not relied on; the branch below sorts the two
            // values.
            Pair<Integer, Integer> simSlots = PermissionUtil.getScreenSize();
            String minKey = decrypt_string.decrypt(new int[]{0x6AF4, 0x83});
            int simSlot1 = simSlots.first;
            int simSlot2 = simSlots.second;
            String maxKey = decrypt_string.decrypt(new int[]{0x62FD, 0x95});
            // The smaller value always goes under the first key.
            if (simSlot1 > simSlot2) {
                // For a pair (1920, 1080) this branch writes 1080 under minKey and 1920 under
                // maxKey. Equal values take the else branch and give the same result.
                json.put(minKey, simSlots.second);
                json.put(maxKey, simSlots.first);
            } else {
                json.put(minKey, simSlots.first);
                json.put(maxKey, simSlots.second);
            }
            String sessionIdKey = decrypt_string.decrypt(new int[]{0xAA66, 0xA, 0xF, 0x2});
            // Comes from the getSessionId accessor, not the sessionId field. It stays fixed after
            // this, because the constructor runs once.
            String sessionId = ReportHelper.getSessionId();
            json.put(sessionIdKey, sessionId);
            String macAddressKey = decrypt_string.decrypt(new int[]{0xD416, 0x65, 0x72, 0x7D, 0x49, 0x73, 0x6E, 0x27});
            String macAddress = DeviceUtil.getMacAddress();
            // The MAC address and build id are added only when non-empty, so their keys are absent
            // rather than blank when a value is unavailable.
            if (!TextUtils.isEmpty(macAddress)) {
                json.put(macAddressKey, macAddress);
            }
            String buildIdKey = decrypt_string.decrypt(new int[]{0x63EC, 0x9F, 0x88, 0x87, 0xB3, 0x89, 0x94, 0xDE});
            String buildId = DeviceUtil.getBuildId();
            if (!TextUtils.isEmpty(buildId)) {
                json.put(buildIdKey, buildId);
            }
            // Only the nested environment object is guarded: a JSONException here drops that
            // object but keeps every field already added.
            try {
                JSONObject envObj = new JSONObject();
                String deviceInfoKey = decrypt_string.decrypt(new int[]{0x3809, 0x60, 0x7A, 0x56, 0x61, 0x68, 0x7B, 0x64, 0x66, 0x67, 0x70, 0x56, 0x66, 0x7A});
                // putOpt skips the entry when the value is null, so a missing info section leaves
                // no key.
                envObj.putOpt(deviceInfoKey, SystemInfoUtil.getDeviceInfo());
                String runtimeInfoKey = decrypt_string.decrypt(new int[]{0xBD72, 0x1D, 0x1, 0x2D, 0x4, 0x17, 0x0, 0x1, 0x1B, 0x1D, 0x1C});
                envObj.putOpt(runtimeInfoKey, SystemInfoUtil.getRuntimeInfo());
                String hardwareInfoKey = decrypt_string.decrypt(new int[]{0x53E7, 0x8F, 0x86, 0x95, 0x8A, 0x88, 0x89, 0x9E, 0xB8, 0x97, 0x92, 0x95, 0x82, 0xB8, 0x8A, 0x88, 0x83, 0x82});
                envObj.putOpt(hardwareInfoKey, SystemInfoUtil.getHardwareInfo());
                String envKey = decrypt_string.decrypt(new int[]{0xC5E1, 0x89, 0x80, 0x93, 0x8C, 0x8E, 0x8F, 0x98, 0xBE, 0x92, 0x98, 0x92, 0xBE, 0x88, 0x8F, 0x87, 0x8E});
                json.put(envKey, envObj);
            } catch (JSONException e) {
                Logger.logException(e.getMessage(), e);
            }
            // buildEventParams copies this stored object on every call, so these values are not
            // read again later.
            reportJson = json.getJson();
        }

        /**
         * Builds the parameters for one event from fresh per-call values plus the stored fields.
         * It reports the result as a side effect and also returns it.
         */
        JsonWrapper buildEventParams() {
            JsonWrapper json = new JsonWrapper();
            // Wall-clock milliseconds at call time, so events built at different moments differ in
            // this field.
            long currentTimeMillis = System.currentTimeMillis();
            String timeKey = decrypt_string.decrypt(new int[]{0x363C, 0x48, 0x4F});
            json.put(timeKey, currentTimeMillis);
            String pluginIdKey = decrypt_string.decrypt(new int[]{0xE015, 0x74, 0x65, 0x65});
            String loaderId = PluginManager.getInstance().getLoader().getPluginId();
            json.put(pluginIdKey, loaderId);
            String reportIntervalKey = decrypt_string.decrypt(new int[]{0x3210, 0x73, 0x64});
            int reportInterval = SwitchConfig.getReportInterval();
            json.put(reportIntervalKey, reportInterval);
            String networkTypeKey = decrypt_string.decrypt(new int[]{0xE1C3, 0xA0, 0xA6, 0xAF, 0xAF, 0x9C, 0xAD, 0xA2, 0xB7, 0xAA, 0xB5, 0xA6});
            String networkTypeString = NetworkUtil.getNetworkTypeString();
            // The network type is left out when getNetworkTypeString returns null or an empty
            // string.
            if (!TextUtils.isEmpty(networkTypeString)) {
                json.put(networkTypeKey, networkTypeString);
            }
            String languageKey = decrypt_string.decrypt(new int[]{0xA9F2, 0x9E, 0x95});
            String language = Locale.getDefault().getLanguage();
            json.put(languageKey, language);
            TimeZone timeZone = TimeZone.getDefault();
            String timeZoneIdKey = decrypt_string.decrypt(new int[]{0x386F, 0x1B, 0x15});
            String id = timeZone.getID();
            json.put(timeZoneIdKey, id);
            String timeZoneNameKey = decrypt_string.decrypt(new int[]{0x4404, 0x63, 0x69, 0x70, 0x5B, 0x70, 0x7E});
            try {
                // Style 0 is TimeZone.SHORT, and false asks for the standard-time name rather than
                // the daylight one. Any Throwable skips only this key.
                json.put(timeZoneNameKey, timeZone.getDisplayName(false, 0));
            } catch (Throwable ignore) {
                // The display name is optional.
            }
            // The sample rate (the first commit reads getStore().getNetworkConfig().getSampleRate()
            // under the hidden key {0x58D6, 0xB5, 0xB7}) is left out: no network config with a
            // sample rate is in the tree.

            Iterator<String> keys = reportJson.keys();
            // The stored fields are written after the per-call ones, so they are the last values
            // put for any key that appears in both.
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, reportJson.opt(key));
            }

            String reportTag = decrypt_string.decrypt(new int[]{0x8122, 0xD, 0x4E, 0x4D, 0x45, 0x2, 0x4D, 0x50, 0x2, 0xD, 0x47, 0x54, 0x47, 0x4C, 0x56});
            // The assembled object is passed to PluginUtil.report with a fixed tag and then
            // returned, so each call both reports and gives the parameters back.
            PluginUtil.report(json, reportTag);
            return json;
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when BuilderHolder is first
     * used, once and thread-safely, so the ReportBuilder constructor runs at most once.
     */
    private static final class BuilderHolder {
        private final static ReportBuilder instance = new ReportBuilder();
    }
}
