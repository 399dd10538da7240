/*
 * Collects the common fields of an event report and turns them into a flat JSON object for upload.
 * Callers fill fields through chained setters, each of which returns the subclass type T through
 * self(), and then call toJson. toJson writes each string field only when it is non-empty and each
 * number field by its own rule. It also reads process-wide values at call time (SDK config, global
 * params, network type, Android API level) and nests a separate device object built by
 * buildDeviceInfo. Subclasses extend toJson by calling it first and adding keys to the object it
 * returns.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.util.SdkInitUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 基础报告数据类
 * 包含事件统计上报的公共参数
 * 1. 提供JSON序列化接口
 * 2. 支持链式调用的构建者模式
 */
public class BaseReportData<T extends BaseReportData> implements JsonConvertible {
    private String type;
    private String sessionId;
    private String token;
    private String sdkVersion;
    private String appVersion;
    private String channel;
    private String imei;
    // 没有设置方法，为空时使用默认值
    private String deviceId;
    // 单位：秒
    private long timestamp;
    private String extra;
    private int status;
    private String clientId;
    private int connectionType;
    private String osVersion;

    private String requestId;

    /**
     * Sets the defaults that every report starts with: the SDK version constant, and the current
     * time in whole seconds, truncated, so 5,999 ms gives 5. status and connectionType start at 0;
     * toJson leaves status out at 0 but still writes connectionType.
     */
    public BaseReportData() {
        sdkVersion = SdkConfig.SDK_VERSION;
        timestamp = System.currentTimeMillis() / 1000;
        status = 0;
        connectionType = 0;
    }

    /**
     * Returns a base instance whose T is BaseReportData itself, so its setters chain as
     * BaseReportData.
     */
    public static BaseReportData<BaseReportData> create() {
        return new BaseReportData<>();
    }

    @Override
    public JSONObject toJson() {
        // Builds the object key by key; each string field is put only when TextUtils.isEmpty is
        // false, so null and "" are both left out rather than written as empty values.
        JSONObject object = new JSONObject();
        // One try covers every put in this block: if one throws, the later keys in it are skipped,
        // but those already put stay, and the device object below is still added.
        try {
            if (!TextUtils.isEmpty(getType())) {
                object.put(decrypt_string.decrypt(new int[]{5344, 148, 153, 144, 133}), getType());
            }
            if (!TextUtils.isEmpty(getChannel())) {
                object.put(decrypt_string.decrypt(new int[]{16428, 94, 69, 88}), getChannel());
            }
            if (!TextUtils.isEmpty(getImei())) {
                object.put(decrypt_string.decrypt(new int[]{9681, 178, 163, 180, 176, 165, 184, 167, 180, 142, 184,
                        181}), getImei());
            }
            if (!TextUtils.isEmpty(getSdkVersion())) {
                object.put(decrypt_string.decrypt(new int[]{21783, 118, 115, 72, 100, 115, 124, 72, 97, 114, 101,
                        100, 126, 120, 121}), getSdkVersion());
            }
            // This key is always written. An empty or null device id falls back to the version
            // name from DeviceStatusUtils.
            String deviceIdKey = decrypt_string.decrypt(new int[]{33657, 24, 9, 9, 38, 15, 28, 11, 10, 16, 22, 23});
            if (!TextUtils.isEmpty(getDeviceId())) {
                object.put(deviceIdKey, getDeviceId());
            } else {
                object.put(deviceIdKey, DeviceStatusUtils.getVersionName());
            }
            // Written only when positive, so setTimestamp(0) or a negative value drops the key
            // instead of sending it.
            if (getTimestamp() > 0) {
                object.put(decrypt_string.decrypt(new int[]{55167, 11, 22, 18, 26, 12, 11, 30, 18, 15}),
                        getTimestamp());
            }
            // Follows the same rule as the timestamp: the default 0 and any negative status are
            // left out.
            if (getStatus() > 0) {
                object.put(decrypt_string.decrypt(new int[]{32249, 152, 157, 141, 128, 137, 156}), getStatus());
            }
            if (!TextUtils.isEmpty(getClientId())) {
                object.put(decrypt_string.decrypt(new int[]{58416, 66, 85, 65, 111, 89, 84}), getClientId());
            }
            // Unlike the fields around it, the connection type is written unconditionally,
            // including the default 0.
            object.put(decrypt_string.decrypt(new int[]{21661, 248, 239, 239, 242, 239, 194, 254, 242, 249, 248}),
                    getConnectionType());

            if (!TextUtils.isEmpty(getExtra())) {
                object.put(decrypt_string.decrypt(new int[]{34846, 123, 108, 108, 113, 108, 65, 115, 109, 121}),
                        getExtra());
            }
            if (!TextUtils.isEmpty(getToken())) {
                object.put(decrypt_string.decrypt(new int[]{25377, 68, 89, 85, 83, 64}), getToken());
            }
            if (!TextUtils.isEmpty(getOsVersion())) {
                object.put(decrypt_string.decrypt(new int[]{9896, 193, 197, 201, 207, 205, 247, 221, 218, 196}),
                        getOsVersion());
            }
            if (!TextUtils.isEmpty(getSessionId())) {
                object.put(decrypt_string.decrypt(new int[]{18704, 117, 102, 117, 126, 100, 79, 117, 104, 100, 98,
                        113}), getSessionId());
            }
            if (!TextUtils.isEmpty(getAppVersion())) {
                object.put(decrypt_string.decrypt(new int[]{36281, 221, 204, 203, 216, 205, 208, 214, 215}),
                        getAppVersion());
            }

            // Global params come from the AdSdkManager singleton, not from this instance, so every
            // report built in the process carries whatever value it holds when toJson runs.
            if (!TextUtils.isEmpty(AdSdkManager.getInstance().getGlobalParams())) {
                object.put(decrypt_string.decrypt(new int[]{56901, 36, 53, 53, 44, 33}),
                        AdSdkManager.getInstance().getGlobalParams());
            }
            if (!TextUtils.isEmpty(getRequestId())) {
                object.put(decrypt_string.decrypt(new int[]{50808, 25, 28, 39, 17, 22, 30, 23}), getRequestId());
            }
            // From here on the keys are written unconditionally: a fixed pair of strings, the SDK
            // version code, the Android API level and the current network type looked up through
            // the app context.
            object.put(decrypt_string.decrypt(new int[]{43627, 27, 7, 30, 12, 2, 5, 52, 29, 14, 25, 24, 2, 4, 5}),
                    decrypt_string.decrypt(new int[]{49954, 20, 12, 22, 12, 20, 12, 20}));
            object.put(decrypt_string.decrypt(new int[]{40131, 170, 176, 156, 179, 175, 182, 164, 170, 173}),
                    SdkConfig.getVersionCode());
            object.put(decrypt_string.decrypt(new int[]{42450, 189, 161, 141, 179, 162, 187}), Build.VERSION.SDK_INT);
            object.put(decrypt_string.decrypt(new int[]{18847, 252, 240, 241, 241, 192, 235, 230, 239, 250}),
                    NetworkUtils.getNetworkType(AppContext.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the first try so the nested device object is attached even when an earlier
        // put failed; any Throwable here is ignored, and the key is then missing.
        String deviceInfoKey = decrypt_string.decrypt(new int[]{31296, 36, 37, 54, 41, 35, 37, 31, 41, 46, 38, 47});
        try {
            object.put(deviceInfoKey, buildDeviceInfo());
        } catch (Throwable ignored) {
        }
        return object;
    }

    /**
     * Builds the nested device object. It starts with a fixed entry of 1 and lets SdkInitUtils add
     * its device token fields to the same object. It then adds the app log id, app name and
     * version, manufacturer, package name, user agent, the DeviceInfoProvider device id (not this
     * class's deviceId field) and the IPv4 address. An exception silently stops the remaining
     * puts, so the caller may get a partial object.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceObject = new JSONObject();
        try {
            deviceObject.put(decrypt_string.decrypt(new int[]{53725, 178, 174}), 1);
            SdkInitUtils.putDeviceToken(AppContext.getContext(), deviceObject);
            deviceObject.put(decrypt_string.decrypt(new int[]{4482, 237, 227, 235, 230}), AppLogId.getAppLogId());
            deviceObject.put(decrypt_string.decrypt(new int[]{8281, 52, 54, 61, 60, 53}), SdkConfig.getAppName());
            deviceObject.put(decrypt_string.decrypt(new int[]{59296, 193, 206, 196, 210, 207, 201, 196, 255, 201, 196}),
                    SdkConfig.getAppVersion());
            deviceObject.put(decrypt_string.decrypt(new int[]{42493, 139, 152, 147, 153, 146, 143}), Build.MANUFACTURER);
            deviceObject.put(decrypt_string.decrypt(new int[]{33936, 224, 241, 243, 251, 241, 247, 245, 207, 254, 241,
                    253, 245}), DeviceStatusUtils.getAppPackageName());
            deviceObject.put(decrypt_string.decrypt(new int[]{14871, 98, 118}), DeviceStatusUtils.getUserAgent());
            deviceObject.put(decrypt_string.decrypt(new int[]{47204, 5, 20, 20, 8, 11, 3, 59, 0, 13, 0}),
                    DeviceInfoProvider.getInstance().getDeviceId());
            deviceObject.put(decrypt_string.decrypt(new int[]{19520, 41, 48}), DeviceInfo.getIpv4Address());
        } catch (Exception ignored) {
        }

        return deviceObject;
    }

    public String getType() {
        return type;
    }

    public T setType(String type) {
        this.type = type;
        return self();
    }

    public String getSessionId() {
        return sessionId;
    }

    public T setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return self();
    }

    public String getChannel() {
        return channel;
    }

    public T setChannel(String channel) {
        this.channel = channel;
        return self();
    }

    public String getImei() {
        return imei;
    }

    public T setImei(String imei) {
        this.imei = imei;
        return self();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public T setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return self();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Expects seconds, matching the constructor's default; a value in milliseconds would be sent
     * as-is.
     */
    public T setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return self();
    }

    public int getStatus() {
        return status;
    }

    public T setStatus(int status) {
        this.status = status;
        return self();
    }

    public String getClientId() {
        return clientId;
    }

    public T setClientId(String clientId) {
        this.clientId = clientId;
        return self();
    }

    public int getConnectionType() {
        return connectionType;
    }

    public T setConnectionType(int connectionType) {
        this.connectionType = connectionType;
        return self();
    }

    public String getExtra() {
        return extra;
    }

    public T setExtra(String extra) {
        this.extra = extra;
        return self();
    }

    public String getToken() {
        return token;
    }

    public T setToken(String token) {
        this.token = token;
        return self();
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getRequestId() {
        return requestId;
    }

    private AdData adMeta;
    private String extraInfo;

    /** The ad's extra string the report carries; the key it is sent under is not in the tree. */
    public String getExtraInfo() {
        return extraInfo;
    }

    public T setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return (T) this;
    }

    /** The ad the report is about; which of its fields the report sends is not in the tree. */
    public T setAdMeta(AdData ad) {
        this.adMeta = ad;
        return (T) this;
    }

    public T setRequestId(String id) {
        this.requestId = id;
        return self();
    }

    /**
     * The unchecked cast holds as long as each subclass passes itself as T, as ExtendedReportData
     * does; setters then return the subclass, so chained calls keep its type.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

}
