/*
 * Builds the parameters for one ad request. buildParams copies scalar fields of an AdRequestConfig
 * into the HttpRequest query. It then adds one JSON body, which buildRequestBody wraps around
 * buildDeviceInfo; that method gathers device, network, app, config and pricing data through the
 * put* helpers. The finished query map is returned. Static state shared across requests is a
 * seeded Random for sampling, per-key length limits loaded lazily from config, and a set of keys
 * exempt from error logging. Call order matters: putAdSpaceInfo removes entries from the map
 * returned by getExtraParams before putFeatureInfo reads it, and buildDeviceInfo can change the
 * request's template id with setAdLoader part-way through.
 */
package com.qq.e.comm.plugin.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.InstallPermission;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.remoteconfig.RemoteConfig;
import com.qq.e.comm.plugin.remoteconfig.ReportManager;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.device.HostAppInfo;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.playback.PlaybackMonitor;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.AdFlagResolver;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.ads.comm.plugin.util.ClientInfo;
import com.qq.ads.comm.plugin.util.CompatUtil;
import com.qq.ads.comm.plugin.util.FeatureChecker;
import com.qq.ads.comm.plugin.util.InstalledAppsProvider;
import com.qq.ads.comm.plugin.util.ListUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkTypeProvider;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.PluginUtil;
import com.qq.ads.comm.plugin.util.SettingHelper;
import com.qq.ads.comm.plugin.util.StorageCompat;
import com.qq.ads.comm.plugin.util.SystemInfoUtil;
import com.qq.ads.comm.plugin.util.SystemUtil;
import com.qq.ads.comm.plugin.util.VersionUtil;
import com.qq.e.comm.plugin.util.probe.ProbeManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Stateless apart from the three static fields; every method is static and works on the config and
 * JSON objects passed in.
 */
public class RequestParamsBuilder {
    /**
     * Seeded once with the class-load time and shared by every call to shouldSample.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Maximum value length per extra-user-data key, filled lazily by buildExtraUserData. An empty
     * map means "not loaded yet". The shown code only adds to it, so the limits read first stay in
     * force for the life of the process.
     */
    private static final Map<String, Integer> extraDataLengths = new ConcurrentHashMap();

    /**
     * Keys whose oversize extra-user-data values are dropped without the error log line; the
     * static block below adds the single entry.
     */
    private static final Set<String> excludedKeys = new CopyOnWriteArraySet();

    static {
        excludedKeys.add(decrypt_string.decrypt(new int[]{64838, 53, 46, 39, 45, 39, 36, 42, 35}));
    }

    /**
     * Only SPLASH yields a result: a size of 320 or more gives LARGE, so 320 gives LARGE and 319
     * gives SMALL. Every other ad type returns null. Passing a null adType throws a
     * NullPointerException from the enum switch.
     */
    public static TypeInfo resolveType(AdType adType, int i) {
        switch (adType) {
            case SPLASH:
                return i >= 320 ? TypeInfo.LARGE : TypeInfo.SMALL;
            default:
                return null;
        }
    }

    /**
     * Reads five string fields and one int field from the already-built device JSON, appends the
     * position id, and takes a CRC32 of the bytes in DefaultCharset.a. The result is a fixed
     * prefix plus the lowercase hex of the CRC, with no zero padding. Missing fields count as ""
     * or 0, so a checksum is always produced. The inputs must already be in the JSON, which is why
     * buildDeviceInfo calls this near its end.
     */
    private static String buildChecksum(JSONObject jSONObject, AdRequestConfig adRequestConfig) {
        String sb = jSONObject.optString(decrypt_string.decrypt(new int[]{22017, 114, 101, 106, 119, 100, 115})) +
                jSONObject.optString(decrypt_string.decrypt(new int[]{18213, 70, 122, 74, 86})) +
                jSONObject.optString(decrypt_string.decrypt(new int[]{64170, 199, 223, 195, 206, 222, 211, 218, 207})) +
                jSONObject.optString(decrypt_string.decrypt(new int[]{15831, 186, 162, 190, 179})) +
                jSONObject.optString(decrypt_string.decrypt(new int[]{41835, 8, 52, 27, 0, 12, 5, 10, 6, 14})) +
                jSONObject.optInt(decrypt_string.decrypt(new int[]{56693, 5, 26, 6, 1, 12, 5, 16})) +
                adRequestConfig.getPosId() + "";
        CRC32 crc32 = new CRC32();
        crc32.update(sb.getBytes(DefaultCharset.a));
        return decrypt_string.decrypt(new int[]{14660, 116, 116, 116, 117}) + Long.toHexString(crc32.getValue());
    }

    /**
     * Everything is written into httpRequest, and its whole query map is returned, including any
     * parameters it already held. JSONException from building the body propagates to the caller.
     */
    public static Map<String, String> buildParams(HttpRequest httpRequest, PluginManager pluginManager, AdRequestConfig adRequestConfig) throws JSONException {
        httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{45818, 155, 158, 138, 149, 137, 153, 149, 143, 148, 142}), adRequestConfig.getAdCount() + "");
        httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{48702, 93, 81, 75, 80, 74}), adRequestConfig.getLoadCount() + "");
        // Position ids that pass CompatUtil.isValidLength go under a different parameter name than
        // other ids. Such a request is also marked with setLongPosId(true), and unless it is
        // silent it reports stat 1450000 for that position.
        if (CompatUtil.isValidLength(adRequestConfig.getPosId())) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{65261, 128, 157, 130, 158, 132, 137}), adRequestConfig.getPosId());
            adRequestConfig.setLongPosId(true);
            if (!adRequestConfig.isSilent()) {
                StatReporter.reportWithData(1450000, new ReportContext().setPosId(adRequestConfig.getPosId()), Integer.valueOf(0), null);
            }
        } else {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{12923, 11, 20, 8, 18, 31}), adRequestConfig.getPosId());
        }
        // The value is looked up per position id in the ViewEventDispatcher singleton.
        httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{26011, 246, 238, 196, 235}), ViewEventDispatcher.getInstance().getValue(adRequestConfig.getPosId()));
        // A token is sent together with a fixed marker parameter; when the token is null or empty,
        // neither is sent.
        if (!TextUtils.isEmpty(adRequestConfig.getToken())) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{30871, 227, 248, 252, 242, 249}), adRequestConfig.getToken());
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{2574, 125, 108, 122}), decrypt_string.decrypt(new int[]{50049, 179}));
        }
        // Template-specific parameters: splash gets one fixed value, while native express gets a
        // flag of 1 plus its express width and height. Other templates add nothing here.
        if (adRequestConfig.getTemplateId() == AdType.SPLASH.getValue()) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{19982, 125, 126, 125, 111}), decrypt_string.decrypt(new int[]{44386, 83}));
        } else if (adRequestConfig.getTemplateId() == AdType.NATIVE_EXPRESS.getValue()) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{55762, 166, 183, 191, 162, 190, 179, 166, 183, 141, 177, 189, 167, 188, 166}), 1 + "");
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{17608, 169, 171, 188, 189, 169, 164, 151, 191, 161, 172, 188, 160}), adRequestConfig.getExpressWidth() + "");
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{58201, 56, 58, 45, 44, 56, 53, 6, 49, 60, 48, 62, 49, 45}), adRequestConfig.getExpressHeight() + "");
        }
        int width = adRequestConfig.getWidth();
        int height = adRequestConfig.getHeight();
        // Size is sent only when both sides are positive; a width of 300 with a height of 0 sends
        // neither.
        if (width > 0 && height > 0) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{21484, 156, 131, 159, 155}), width + "");
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{62532, 52, 43, 55, 44}), height + "");
        }
        if (adRequestConfig.getDuration() > 0) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{36914, 86, 83, 70, 83, 70, 75, 66, 87}), adRequestConfig.getDuration() + "");
        }
        if (adRequestConfig.getVideoOption() != null && adRequestConfig.getVideoOption().getValue() > 0) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{51550, 50, 49, 57, 55, 48, 1, 42, 39, 46, 59}), adRequestConfig.getVideoOption().getValue() + "");
        }
        if (!TextUtils.isEmpty(adRequestConfig.getAccountAppId())) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{59383, 155, 152, 144, 158, 153, 168, 150, 135, 135, 158, 147}), adRequestConfig.getAccountAppId());
        }
        if (!TextUtils.isEmpty(adRequestConfig.getAccountOpenId())) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{58639, 99, 96, 104, 102, 97, 80, 96, 127, 106, 97, 102, 107}), adRequestConfig.getAccountOpenId());
        }
        if (!TextUtils.isEmpty(adRequestConfig.getUid())) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{18183, 114, 110, 105}), adRequestConfig.getUid());
        }
        ConfigManager configManager = pluginManager.getConfigManager();
        // This flag defaults to 0, so its parameter is added only when the config explicitly holds
        // 1.
        if (configManager.getInt(decrypt_string.decrypt(new int[]{4376, 126, 116, 119, 111, 71, 123, 119, 118, 108, 106, 119, 116}), 0) == 1) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{64603, 61, 56}), decrypt_string.decrypt(new int[]{44386, 83}));
        }
        // This flag defaults to 1, so it is added unless the config sets another value. The same
        // string serves as the config key and as the parameter name.
        if (pluginManager.getConfigManager().getInt(decrypt_string.decrypt(new int[]{37227, 24, 30, 27, 27, 4, 25, 31, 52, 3, 31, 31, 27, 24}), 1) == 1) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{37227, 24, 30, 27, 27, 4, 25, 31, 52, 3, 31, 31, 27, 24}), decrypt_string.decrypt(new int[]{44386, 83}));
        }
        // The whole request body is serialized into a single parameter. It is built before
        // putFeatureInfo so that putAdSpaceInfo has already removed its three keys from the
        // extra-params map when putFeatureInfo reads it.
        httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{5013, 240, 237, 225}), buildRequestBody(pluginManager, httpRequest, adRequestConfig).toString());
        putFeatureInfo(httpRequest, adRequestConfig);
        // Custom data is null when there are no tags, and then no parameter is added.
        JSONObject buildCustomData = buildCustomData(adRequestConfig);
        if (buildCustomData != null) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{58624, 111, 117, 116, 101, 114, 101, 120, 116}), buildCustomData.toString());
        }
        // A fresh value in [0, 1) for each request, sent as its decimal string.
        httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{43607, 37}), Math.random() + "");
        // The emptiness check reads the value through PluginManager.getInstance()'s context, and
        // the value actually added is read again through pluginManager's context.
        if (!TextUtils.isEmpty(AdLoadUtil.getConfigValue(PluginManager.getInstance().getContext()))) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{27564, 192, 205, 223, 216, 243, 205, 200, 223}), AdLoadUtil.getConfigValue(pluginManager.getContext()));
        }
        return httpRequest.getQueryParameters();
    }

    /**
     * Returns an empty object when no extra user data is set. Otherwise each value that passes the
     * length limits is copied under a fixed prefix plus its original key.
     */
    private static JSONObject buildExtraUserData() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Map<String, String> extraUserData = GlobalSetting.getExtraUserData();
        if (extraUserData != null && !extraUserData.isEmpty()) {
            // [数据流] 构建额外用户数据
            if (extraDataLengths.isEmpty()) {
                try {
                    // The config string is split into alternating key/limit pairs: with parts [a,
                    // 10, b, 20], a maps to 10 and b to 20. An odd trailing part is ignored
                    // because the loop runs length / 2 times.
                    String[] limits = PluginManager.getInstance().getConfigManager().getStringOr(decrypt_string.decrypt(new int[]{41043, 60, 38, 55, 36}), decrypt_string.decrypt(new int[]{61301, 95, 86, 68, 69, 69, 69})).split(decrypt_string.decrypt(new int[]{40553, 74}));
                    for (int i = 0; i < limits.length / 2; i++) {
                        extraDataLengths.put(limits[i * 2], Integer.valueOf(limits[(i * 2) + 1]));
                    }
                } catch (Exception unused) {
                    // A non-numeric limit throws inside Integer.valueOf. Pairs parsed before the
                    // failure stay in the map, and the default-limit key is set to 1000.
                    extraDataLengths.put(decrypt_string.decrypt(new int[]{42516, 62}), 1000);
                }
            }
            for (Map.Entry entry : extraUserData.entrySet()) {
                // A null value in the extra-user-data map would throw a NullPointerException here.
                int length = ((String) entry.getValue()).length();
                // When the config carried no default-limit key, defaultLimit is null and every
                // value must pass its own key's limit.
                Integer defaultLimit = extraDataLengths.get(decrypt_string.decrypt(new int[]{42516, 62}));
                // Values over the default limit are kept only when their own key allows that length
                if (defaultLimit == null || length > defaultLimit.intValue()) {
                    Integer keyLimit = extraDataLengths.get(entry.getKey());
                    // With a default limit of 1000 and a key limit of 2000, a 1500-character value
                    // is kept and a 2500-character value is dropped. With no key limit, anything
                    // over 1000 is dropped.
                    if (keyLimit == null || length > keyLimit.intValue()) {
                        // Excluded keys are still dropped when too long; only the error log is
                        // skipped.
                        if (!excludedKeys.contains(entry.getKey())) {
                            GDTLogger.e(decrypt_string.decrypt(new int[]{44529, 182, 157, 158, 147, 144, 157, 162, 148, 133, 133, 152, 159, 150, 223, 148, 137, 133, 131, 144, 164, 130, 148, 131, 181, 144, 133, 144, 209, 130611, 116865, 123900, 129529, 114980, 86781, 130611, 116865, 126979, 123859, 127730, 86781, 75270, 116017, 117268, 86768}));
                        }
                        continue;
                    }
                }
                // [数据流] 构建带前缀的数据
                jSONObject.put(decrypt_string.decrypt(new int[]{42981, 138, 144, 145, 128, 151, 186}) + ((String) entry.getKey()), entry.getValue());
            }
        }
        return jSONObject;
    }

    private static JSONObject buildCustomData(AdRequestConfig adRequestConfig) throws JSONException {
        // Returns null for a null or empty tag list, which tells buildParams to omit the
        // parameter.
        if (adRequestConfig.getTags() == null || adRequestConfig.getTags().size() == 0) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        // The tags are wrapped in a JSONArray under one fixed key.
        jSONObject.put(decrypt_string.decrypt(new int[]{23669, 22, 20, 1, 16, 18, 26, 7, 12}), new JSONArray(adRequestConfig.getTags()));
        return jSONObject;
    }

    /**
     * Copies five static AppInfo fields plus an app-extra value into one object. An empty field is
     * turned into null, and org.json's put with a null value removes the key, so empty fields are
     * left out instead of sent as "".
     */
    private static JSONObject buildIdentifiers(PluginManager pluginManager) {
        String clientId = AppInfo.clientId;
        String clientPkg = AppInfo.clientPkg;
        String clientName = AppInfo.clientName;
        String apk = AppInfo.apk;
        String aSSName = AppInfo.assName;
        JSONObject build = new JSONObject();
        try {
            if (TextUtils.isEmpty(clientId)) {
                clientId = null;
            }
            build.put(decrypt_string.decrypt(new int[]{37554, 208, 192}), clientId);
            if (TextUtils.isEmpty(clientPkg)) {
                clientPkg = null;
            }
            build.put(decrypt_string.decrypt(new int[]{24217, 253, 252}), clientPkg);
            if (TextUtils.isEmpty(clientName)) {
                clientName = null;
            }
            build.put(decrypt_string.decrypt(new int[]{28138, 140, 154}), clientName);
            if (TextUtils.isEmpty(apk)) {
                apk = null;
            }
            build.put(decrypt_string.decrypt(new int[]{6375, 143, 144}), apk);
            if (TextUtils.isEmpty(aSSName)) {
                aSSName = null;
            }
            build.put(decrypt_string.decrypt(new int[]{50991, 95, 93}), aSSName);
            build.put(decrypt_string.decrypt(new int[]{4891, 114, 104, 68, 127}), AppInfo.getAppExtra(pluginManager.getContext()));
            return build;
        } catch (JSONException unused) {
            return build;
        }
    }

    private static JSONObject buildRequestBody(PluginManager pluginManager, HttpRequest httpRequest, AdRequestConfig adRequestConfig) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        // buildDeviceInfo does almost all of the work; this method only wraps its result.
        jSONObject.put(decrypt_string.decrypt(new int[]{6277, 247, 224, 244}), buildDeviceInfo(pluginManager, httpRequest, adRequestConfig));
        if (!TextUtils.isEmpty(adRequestConfig.getFlowId())) {
            // The flow id is parsed with Integer.parseInt, so a non-numeric flow id throws
            // NumberFormatException out of buildParams.
            jSONObject.put(decrypt_string.decrypt(new int[]{61998, 71, 64, 75, 86}), Integer.parseInt(adRequestConfig.getFlowId()));
        }
        // The body returned is whatever ListUtil.merge produces from this object and the request's
        // extra body.
        return ListUtil.merge(jSONObject, adRequestConfig.getExtraBody());
    }

    /**
     * Writes ad-space data into the device JSON along two paths chosen by ad mode. The key written
     * at 256, 266 and 281 is the same one, as is the key at 261 and 292. A later write to one of
     * these keys replaces the earlier one.
     */
    private static void putAdSpaceInfo(Context context, AdRequestConfig adRequestConfig, JSONObject jSONObject) throws JSONException {
        // Direct mode sends an optional extra id and a fixed flag of 1. It then queries
        // ProbeManager live with the context, and a negative state is left out.
        if (adRequestConfig.getAdMode() == AdMode.DIRECT) {
            if (!TextUtils.isEmpty(adRequestConfig.getExtraId())) {
                jSONObject.put(decrypt_string.decrypt(new int[]{58410, 71, 77, 90, 67}), adRequestConfig.getExtraId());
            }
            jSONObject.put(decrypt_string.decrypt(new int[]{9752, 117, 123, 71, 126}), 1);
            int state = ProbeManager.getInstance().getState(adRequestConfig.getPosId(), context);
            if (state < 0) {
                return;
            }
            jSONObject.put(decrypt_string.decrypt(new int[]{63214, 131, 141, 177, 157}), state);
            return;
        }
        // Other modes start from the cached probe state for the position; a negative value means
        // none.
        int cachedState = ProbeManager.getInstance().getCachedState(adRequestConfig.getPosId());
        if (cachedState >= 0) {
            jSONObject.put(decrypt_string.decrypt(new int[]{9752, 117, 123, 71, 126}), cachedState);
        }
        // The per-position switch defaults to 1, which means enabled.
        boolean enabled = PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{32031, 122, 113, 111, 126, 114, 122, 123, 118}), adRequestConfig.getPosId(), 1) == 1;
        Map<String, String> extraParams = adRequestConfig.getExtraParams();
        if (extraParams == null || extraParams.size() <= 0) {
            return;
        }
        // The three entries are removed from the extra-params map before the enabled check. They
        // are therefore taken out even when the switch is off and nothing is written. With no map,
        // or an empty one, the method returns before removing anything.
        String probeValue = extraParams.remove(decrypt_string.decrypt(new int[]{1545, 122, 125, 104, 64, 103}));
        String stateValue = extraParams.remove(decrypt_string.decrypt(new int[]{63552, 45, 37, 19, 50, 35}));
        String extraValue = extraParams.remove(decrypt_string.decrypt(new int[]{62120, 220, 192, 218, 197, 205, 193}));
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(stateValue)) {
            try {
                // A state string from the extra params overrides the cached state. If it is not an
                // integer, it is ignored silently and the cached value stays.
                jSONObject.put(decrypt_string.decrypt(new int[]{9752, 117, 123, 71, 126}), Integer.valueOf(stateValue).intValue());
            } catch (Exception unused) {
            }
        }
        if (!TextUtils.isEmpty(extraValue)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{62120, 220, 192, 218, 197, 205, 193}), extraValue);
        }
        // Only a parsed state above zero is written, so 0 and negatives leave the key unset.
        int parsedState = ProbeManager.getInstance().parseState(probeValue);
        if (parsedState <= 0) {
            return;
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{63214, 131, 141, 177, 157}), parsedState);
    }

    /**
     * Adds the request's price limits. The pair is valid when there is no maximum (max <= 0) or
     * when max >= min. With min 100 and max 300 both are sent. With min 100 and max 0 only min is
     * sent. With min 0 and max 50 only max is sent.
     */
    private static void putPriceInfo(AdRequestConfig adRequestConfig, JSONObject jSONObject) throws JSONException {
        int min = adRequestConfig.getMinLimit();
        int max = adRequestConfig.getMaxLimit();
        if (max <= 0 || max >= min) {
            if (min > 0) {
                jSONObject.put(decrypt_string.decrypt(new int[]{41005, 64, 68, 67, 114, 73, 88, 95, 76, 89, 68, 66, 67}), min);
            }
            if (max <= 0) {
                return;
            }
        } else {
            // If the maximum is below a positive minimum, for example min 500 and max 300, an
            // error is logged, the minimum is dropped, and the maximum is replaced by a config
            // value that defaults to 301.
            GDTLogger.e(decrypt_string.decrypt(new int[]{22566, 68580, 81238, 119704, 75592, 118079, 119753, 6, 10, 6, 75, 79, 72, 112, 79, 66, 67, 73, 98, 83, 84, 71, 82, 79, 73, 72, 71211, 121051, 65793, 71336, 75, 71, 94, 112, 79, 66, 67, 73, 98, 83, 84, 71, 82, 79, 73, 72}));
            max = PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{47205, 22, 0, 23, 19, 0, 23, 55, 0, 20, 16, 0, 22, 17, 40, 4, 29, 51, 12, 1, 0, 10, 33, 16, 23, 4, 17, 12, 10, 11}), 301);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{63439, 162, 174, 183, 144, 171, 186, 189, 174, 187, 166, 160, 161}), max);
    }

    private static void putDeviceIds(PluginManager pluginManager, JSONObject jSONObject, AdRequestConfig adRequestConfig) throws JSONException {
        // The hashed id comes from DeviceIdProvider and is logged before use.
        String deviceId = DeviceIdProvider.getInstance().getHashedId(pluginManager.getContext());
        Logger.logArgs(decrypt_string.decrypt(new int[]{16650, 99, 103, 111, 99, 42, 55, 42, 47, 121}), deviceId);
        // The id's own key and the client id (its provider) are not in this build: the id goes
        // only under the second key below.
        ConfigManager configManager = PluginManager.getInstance().getConfigManager();
        if (configManager != null) {
            String posId = adRequestConfig.getPosId();
            String configKey = decrypt_string.decrypt(new int[]{9245, 120, 101, 66, 120, 101, 109, 66, 116, 115, 123, 114});
            // The same config key is read twice: once scoped to the position and once globally.
            // Both values are JSON strings that may hold an array under arrayKey.
            String posValue = configManager.getStringOrNull(configKey, posId);
            String arrayKey = decrypt_string.decrypt(new int[]{25720, 29, 0, 8, 39, 17, 28});
            JSONArray globalArray = null;
            JSONObject globalConfig = null;
            JSONObject posConfig = null;
            JSONArray posArray = null;
            if (!TextUtils.isEmpty(posValue)) {
                try {
                    posConfig = new JSONObject(posValue);
                    posArray = posConfig.optJSONArray(arrayKey);
                } catch (JSONException e) {
                    Logger.logException(e.getMessage(), e);
                }
            }
            String globalValue = configManager.getStringOrNull(configKey);
            if (!TextUtils.isEmpty(globalValue)) {
                try {
                    globalConfig = new JSONObject(globalValue);
                    globalArray = globalConfig.optJSONArray(arrayKey);
                } catch (JSONException e) {
                    Logger.logException(e.getMessage(), e);
                }
            }
            try {
                // When both exist, the placement's list is merged into the global config
                if (posConfig != null && globalConfig != null) {
                    // Only the array is merged: the global object is sent with its array replaced
                    // by the merged one (when merging returns non-null). Any other per-position
                    // fields are not sent when a global config exists.
                    JSONArray merged = ListUtil.mergeArrays(globalArray, posArray);
                    if (merged != null) {
                        globalConfig.putOpt(arrayKey, merged);
                    }
                    jSONObject.putOpt(configKey, globalConfig);
                } else if (globalConfig == null) {
                    if (posConfig != null) {
                        jSONObject.putOpt(configKey, posConfig);
                    }
                } else {
                    jSONObject.putOpt(configKey, globalConfig);
                }
            } catch (JSONException e) {
                Logger.logException(e.getMessage(), e);
            }
        }
        // The id, together with a flag of 1, is added only when the provider returned a non-empty
        // value.
        if (!TextUtils.isEmpty(deviceId)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{40854, 251, 227, 255, 242, 226, 239, 230, 243}), 1);
            jSONObject.put(decrypt_string.decrypt(new int[]{64054, 91, 67, 95, 82}), deviceId);
            Logger.debugWithTag(decrypt_string.decrypt(new int[]{3124, 83, 80, 64, 107, 64, 85, 83, 107, 68}), decrypt_string.decrypt(new int[]{12075, 89, 78, 90, 94, 78, 88, 95, 11, 70, 94, 66, 79, 3, 66, 70, 78, 66, 2, 11, 22, 11, 14, 88}), deviceId);
        }
        PluginUtil.reportJsonWithFlag(true, jSONObject, decrypt_string.decrypt(new int[]{11962, 149, 222, 211, 201, 202, 214, 219, 195}));
        // The native token is added unless the config switch, which defaults to 1, is set to
        // something else.
        if (PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{12000, 144, 140, 129, 137, 142, 169, 132, 147, 175, 142}), 1) == 1) {
            jSONObject.put(decrypt_string.decrypt(new int[]{45622, 91, 15}), getNativeToken());
        }
        if (PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{33342, 95, 90, 77, 81, 80}), 1) == 1) {
            // The device-info block's key and provider are not in this build: nothing is added.
        }
    }

    /**
     * Whatever OversizeReporter.reportOversized encodes from the extra params is sent as one
     * parameter when non-empty. The map it reads no longer holds the three keys putAdSpaceInfo
     * removed.
     */
    private static void putFeatureInfo(HttpRequest httpRequest, AdRequestConfig adRequestConfig) {
        String encoded = OversizeReporter.reportOversized(adRequestConfig.getExtraParams(), 1);
        if (!TextUtils.isEmpty(encoded)) {
            httpRequest.addQueryParameter(decrypt_string.decrypt(new int[]{19030, 50, 51, 32, 9, 51, 46, 34}), encoded);
        }
    }

    private static void putTerminalInfo(JSONObject jSONObject) throws JSONException {
        DeviceInfo deviceInfo = PluginManager.getInstance().getDeviceInfo();
        // A non-empty gathered id is sent alone and ends the method, so none of the individual
        // hardware fields below are added.
        String terminalId = deviceInfo.getGatheredId();
        if (!TextUtils.isEmpty(terminalId)) {
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{41093, 230, 218, 242, 224, 231, 240, 228}), terminalId);
            return;
        }
        int simCount = deviceInfo.getSimCount();
        // A SIM count of 0 or less is sent as 1, so 0 becomes "1".
        if (simCount <= 0) {
            simCount = 1;
        }
        // The individual identifiers are added only when SettingHelper.isEnabled() is true. putOpt
        // skips null values, so each missing identifier simply leaves its key out.
        if (SettingHelper.isEnabled()) {
            String serial = deviceInfo.getHardwareSerial();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{1707, 200, 244, 217, 206, 199, 206, 202, 216, 206}), serial);
            String deviceCode = deviceInfo.getDeviceCode();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{1244, 191, 131, 191, 179, 184, 185, 178, 189, 177, 185}), deviceCode);
            String androidId = deviceInfo.getAndroidId();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{18814, 29, 33, 28, 11, 23, 18, 26, 23, 26}), androidId);
            String carrierCode = deviceInfo.getOperator();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{14676, 55, 11, 55, 60, 38, 59, 34, 49, 38}), carrierCode);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{55188, 247, 203, 231, 227, 203, 231, 253, 238, 241}), String.valueOf(simCount));
        }
    }

    /**
     * i is a rate in thousandths: 50 gives a 5% chance and 1000 or more always passes, since
     * nextDouble() is below 1.0. 0 or less never passes.
     */
    private static boolean shouldSample(int i) {
        return random.nextDouble() < ((double) i) * 0.001d;
    }

    /**
     * 2 for extended requests, otherwise -1. Callers treat only positive values as set.
     */
    private static int resolveFlag(AdRequestConfig adRequestConfig) {
        return adRequestConfig.isExtended() ? 2 : -1;
    }

    /**
     * Returns the result of gdtadv.getobjresult for its fixed arguments, cast to String. A
     * non-String result would throw ClassCastException.
     */
    private static String getNativeToken() {
        return (String) gdtadv.getobjresult(354, 1);
    }

    /**
     * Assembles the device object that becomes the request body. Identity and ad-type fields come
     * first, then ad-type-specific pricing, then device, app and network fields. Caller extras,
     * the checksum, ad-space data, terminal identifiers and extra user data follow in that order.
     * Later writes to a key replace earlier ones, so this order decides which value is sent.
     */
    private static JSONObject buildDeviceInfo(PluginManager pluginManager, HttpRequest httpRequest, AdRequestConfig adRequestConfig) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        putDeviceIds(pluginManager, jSONObject, adRequestConfig);
        // putAdTypeInfo runs before the fullscreen branch below rewrites the template id, so it
        // still sees the fullscreen type.
        putAdTypeInfo(jSONObject, adRequestConfig);
        jSONObject.put(decrypt_string.decrypt(new int[]{60120, 187, 183, 182, 182}), pluginManager.getDeviceInfo().getNetworkType().getStatus());
        String networkInfo = NetworkUtil.getNetworkTypeString();
        if (!TextUtils.isEmpty(networkInfo)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{64232, 139, 141, 132, 132, 183, 134, 137, 156, 129, 158, 141}), networkInfo);
        }
        // The operator type is sent as an enum ordinal, so the value depends on the declaration
        // order of its constants.
        jSONObject.put(decrypt_string.decrypt(new int[]{7954, 113, 115, 96, 96, 123, 119, 96}), pluginManager.getDeviceInfo().getOperatorType().ordinal());
        jSONObject.put(decrypt_string.decrypt(new int[]{59227, 40, 46, 43, 43, 52, 41, 47, 4, 61, 62, 58, 47, 46, 41, 62, 40}), AdFlagResolver.getAdFlags(adRequestConfig));
        // Captured before the fullscreen branch and read again after setAdLoader at 456. Later
        // type checks therefore see the plain interstitial id.
        int adType = adRequestConfig.getTemplateId();
        int resolveFlag = resolveFlag(adRequestConfig);
        if (resolveFlag > 0) {
            jSONObject.put(decrypt_string.decrypt(new int[]{49882, 169, 175, 170, 170, 181, 168, 174, 133, 174, 170, 182, 232}), resolveFlag);
        }
        JSONArray extendedList = adRequestConfig.getExtendedList();
        // The extended list is sent only for extended requests, and only when it is non-empty.
        if (resolveFlag > 0 && !ListUtil.isEmpty(extendedList)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{16456, 60, 56, 36, 23, 33, 44, 59}), extendedList);
        }
        // Rewarded video uses per-position limits from ConfigStore instead of putPriceInfo. With
        // max 301 and min 100 both are sent. With min 400 only max is sent, because min must be
        // below max.
        if (adType == AdType.REWARDVIDEOAD.getValue()) {
            int rewardValue = PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{62667, 184, 190, 187, 187, 164, 185, 191, 153, 174, 188, 170, 185, 175, 155, 170, 172, 174}), adRequestConfig.getPosId(), 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{35171, 16, 22, 19, 19, 12, 17, 23, 60, 17, 6, 20, 2, 17, 7, 60, 19, 2, 4, 6}), rewardValue);
            jSONObject.put(decrypt_string.decrypt(new int[]{40030, 45, 43, 46, 46, 49, 44, 42, 1, 63, 46, 46, 1, 50, 63, 48, 58, 55, 48, 57, 1, 46, 63, 57, 59}), PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{31327, 45, 58, 40, 62, 45, 59, 9, 54, 59, 58, 48, 12, 42, 47, 47, 48, 45, 43, 19, 62, 49, 59, 54, 49, 56, 15, 62, 56, 58}), 0));
            int maxLimit = ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{30490, 104, 127, 109, 123, 104, 126, 76, 115, 126, 127, 117, 73, 127, 104, 108, 127, 104, 87, 123, 98, 94, 111, 104, 123, 110, 115, 117, 116}), adRequestConfig.getPosId(), 301);
            int minLimit = ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{45071, 124, 100, 124, 125, 121, 98, 107}), adRequestConfig.getPosId(), 0);
            if (maxLimit > 0) {
                jSONObject.put(decrypt_string.decrypt(new int[]{61012, 57, 53, 44, 11, 48, 33, 38, 53, 32, 61, 59, 58}), maxLimit);
            }
            if (minLimit > 0 && minLimit < maxLimit) {
                jSONObject.put(decrypt_string.decrypt(new int[]{57679, 34, 38, 33, 16, 43, 58, 61, 46, 59, 38, 32, 33}), minLimit);
            }
        } else if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{40030, 45, 43, 46, 46, 49, 44, 42, 1, 63, 46, 46, 1, 50, 63, 48, 58, 55, 48, 57, 1, 46, 63, 57, 59}), PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{2067, 122, 125, 103, 118, 97, 96, 103, 122, 103, 122, 114, 127, 85, 102, 127, 127, 64, 112, 97, 118, 118, 125, 64, 102, 99, 99, 124, 97, 103, 95, 114, 125, 119, 122, 125, 116, 67, 114, 116, 118}), 0));
            // The fullscreen variant is requested as a plain unified interstitial
            adRequestConfig.setAdLoader(AdType.UNIFIED_INTERSTITIAL);
            adType = adRequestConfig.getTemplateId();
            // Price limits are taken from the request here and in the default branch, but never
            // for rewarded video.
            putPriceInfo(adRequestConfig, jSONObject);
        } else {
            jSONObject.put(decrypt_string.decrypt(new int[]{40030, 45, 43, 46, 46, 49, 44, 42, 1, 63, 46, 46, 1, 50, 63, 48, 58, 55, 48, 57, 1, 46, 63, 57, 59}), 1);
            putPriceInfo(adRequestConfig, jSONObject);
        }
        // Checked with the possibly rewritten type, so a fullscreen request is tested as a plain
        // interstitial.
        if (isSupportedType(adType)) {
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{11885, 11, 4, 21, 8, 9, 50, 9, 24, 31, 12, 25, 4, 2, 3}), PluginManager.getInstance().getConfigManager().getStringOrNull(decrypt_string.decrypt(new int[]{39962, 124, 115, 98, 127, 126, 94, 111, 104, 123, 110, 115, 117, 116, 105})));
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{22320, 83, 111, 95, 67}), decrypt_string.decrypt(new int[]{25237, 244, 251, 241, 231, 250, 252, 241}));
        jSONObject.put(decrypt_string.decrypt(new int[]{16372, 151, 171, 155, 135, 130, 145, 134}), Build.VERSION.RELEASE);
        HostAppInfo adInfo = pluginManager.getLoader();
        jSONObject.put(decrypt_string.decrypt(new int[]{62301, 62, 2, 45, 54, 58, 51, 60, 48, 56}), adInfo.getPackageName());
        jSONObject.put(decrypt_string.decrypt(new int[]{63915, 195, 196, 216, 223, 221, 206, 217}), adInfo.getVersionName());
        jSONObject.put(decrypt_string.decrypt(new int[]{49950, 125, 65, 122, 123, 104, 119, 125, 123}), pluginManager.getDeviceInfo().getBuildId());
        jSONObject.put(decrypt_string.decrypt(new int[]{6086, 165, 153, 162, 163, 176, 175, 165, 163, 178, 191, 182, 163}), DensityUtil.getScreenDensity(pluginManager.getContext()));
        jSONObject.put(decrypt_string.decrypt(new int[]{14942, 61, 1, 51, 56}), Build.MANUFACTURER);
        jSONObject.put(decrypt_string.decrypt(new int[]{56077, 110, 82, 98, 127, 100}), ClientInfo.getCode());
        Pair screenSize = SystemUtil.getScreenSize();
        // The smaller side goes under the first key, the larger under the second
        if (((Integer) screenSize.first).intValue() > ((Integer) screenSize.second).intValue()) {
            // For example, a screen size of (2340, 1080) puts 1080 under the first key and 2340
            // under the second.
            jSONObject.put(decrypt_string.decrypt(new int[]{14729, 234, 214, 254}), screenSize.second);
            jSONObject.put(decrypt_string.decrypt(new int[]{2975, 252, 192, 247}), screenSize.first);
        } else {
            jSONObject.put(decrypt_string.decrypt(new int[]{14729, 234, 214, 254}), screenSize.first);
            jSONObject.put(decrypt_string.decrypt(new int[]{2975, 252, 192, 247}), screenSize.second);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{51717, 118, 97, 110, 115, 96, 119}), NetworkTypeProvider.getNetworkType());
        jSONObject.put(decrypt_string.decrypt(new int[]{1492, 190, 167, 162, 177, 166}), adRequestConfig.getSessionId());
        jSONObject.put(decrypt_string.decrypt(new int[]{6826, 222, 199, 218, 203, 198, 198, 218, 222}), true);
        // This is the possibly rewritten type, not necessarily the one the request started with.
        jSONObject.put(decrypt_string.decrypt(new int[]{9925, 181, 170, 182, 177, 188, 181, 160}), adType);
        jSONObject.put(decrypt_string.decrypt(new int[]{11744, 132, 133, 133, 144, 191, 140, 137, 142, 139, 191, 150, 133, 146, 147, 137, 143, 142}), 1);
        jSONObject.put(decrypt_string.decrypt(new int[]{30531, 32, 28, 48, 39, 37, 49, 38, 38}), SystemUtil.getElapsedTime());
        jSONObject.put(decrypt_string.decrypt(new int[]{14037, 182, 138, 184, 180, 167, 190, 176, 161}), InstalledAppsProvider.getInstalledAppIds());
        jSONObject.put(decrypt_string.decrypt(new int[]{40446, 157, 161, 150, 146}), Locale.getDefault().getLanguage());
        // Because of the earlier rewrite, fullscreen requests also get this interstitial flag.
        if (adType == AdType.UNIFIED_INTERSTITIAL.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{28959, 118, 113, 115, 118, 113, 122, 64, 121, 106, 115, 115, 64, 108, 124, 109, 122, 122, 113}), 1);
        } else if (adType == AdType.NATIVE_EXPRESS.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{61907, 189, 178, 167, 186, 165, 182, 140, 185, 160, 165, 182, 161}), decrypt_string.decrypt(new int[]{15769, 168, 183, 168, 183, 169}));
        }
        try {
            // Failure to read the operator is logged, and the request continues without it.
            String operator = NetworkTypeProvider.getOperator();
            if (!TextUtils.isEmpty(operator)) {
                jSONObject.put(decrypt_string.decrypt(new int[]{39037, 14, 25, 22, 34, 14, 15, 30}), operator);
            }
        } catch (Throwable th) {
            Logger.logException(decrypt_string.decrypt(new int[]{ 59190, 101, 114, 125, 101, 68, 85, 117, 89, 88, 80, 95, 81, 22, 88, 89, 66, 22, 83, 78, 95, 69, 66 }), th);
        }
        // Caller extras are copied over everything set above. A same-named key replaces the built
        // value, and writes made after this point replace the extras in turn.
        if (adRequestConfig.getExtras() != null) {
            JSONObject extraJson = adRequestConfig.getExtras();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                jSONObject.put(next, extraJson.get(next));
            }
        }

        // Computed after the extras are merged, so extras that reuse the checksum's input keys
        // change the result.
        jSONObject.put(decrypt_string.decrypt(new int[]{33170, 225, 241, 225}), buildChecksum(jSONObject, adRequestConfig));
        // The sampling rate defaults to 1000, so the identifiers are always attached unless the
        // config lowers it.
        if (shouldSample(PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{23617, 32, 47, 53, 40, 18, 49, 32, 44, 21, 36, 50, 53, 19, 32, 53, 36}), 1000))) {
            jSONObject.put(decrypt_string.decrypt(new int[]{27479, 54, 36, 35}), buildIdentifiers(pluginManager));
        }
        // One flag for three cases: native express and interstitial each depend on a
        // FeatureChecker switch, and splash depends on a per-position config value of 1.
        if ((adType == AdType.NATIVE_EXPRESS.getValue() && FeatureChecker.isEnabledForNativeExpress()) || ((adType == AdType.UNIFIED_INTERSTITIAL.getValue() && FeatureChecker.isEnabledForInterstitial()) || (adType == AdType.SPLASH.getValue() && PluginManager.getInstance().getConfigManager().getInt(decrypt_string.decrypt(new int[]{33474, 177, 169, 177, 177, 180}), adRequestConfig.getPosId(), 0) == 1))) {
            jSONObject.put(decrypt_string.decrypt(new int[]{41024, 51, 53, 48, 48, 47, 50, 52, 31, 54, 41, 36, 37, 47}), true);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{54547, 117, 97, 124, 126, 76, 121, 96}), adRequestConfig.getSceneId());
        jSONObject.put(decrypt_string.decrypt(new int[]{37195, 62, 57, 39}), adRequestConfig.getTraceId());
        jSONObject.putOpt(decrypt_string.decrypt(new int[]{59914, 114, 108, 102, 101, 125, 85, 122, 101, 121, 85, 99, 110}), adRequestConfig.getRequestSource());
        // A null ad mode would throw a NullPointerException here, before putAdSpaceInfo is
        // reached.
        jSONObject.put(decrypt_string.decrypt(new int[]{38410, 121, 110, 97, 85, 121, 126}), adRequestConfig.getAdMode().getValue());
        // Runs after the extras are copied, so its keys take precedence over same-named extras.
        putAdSpaceInfo(pluginManager.getContext(), adRequestConfig, jSONObject);
        jSONObject.put(decrypt_string.decrypt(new int[]{9107, 224, 247, 248, 204, 227, 231}), 1);
        jSONObject.put(decrypt_string.decrypt(new int[]{42804, 71, 80, 95, 107, 87, 90, 88}), NetworkTypeProvider.getNetworkLevel());
        // Splash requests also carry hardware and build details, show count, splash info and
        // preload type.
        if (adType == AdType.SPLASH.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{10039, 95, 64, 90, 88, 83, 82, 91}), Build.DEVICE);
            jSONObject.put(decrypt_string.decrypt(new int[]{12839, 79, 80, 74, 70, 68, 79, 78, 73, 66}), PluginManager.getInstance().getDeviceInfo().getBuildId());
            jSONObject.put(decrypt_string.decrypt(new int[]{15565, 175, 191, 172, 163, 169, 190}), Build.BRAND);
            jSONObject.put(decrypt_string.decrypt(new int[]{45196, 225, 226, 239}), pluginManager.getDeviceInfo().getHardware());
            jSONObject.put(decrypt_string.decrypt(new int[]{29107, 193, 199, 223, 215}), adRequestConfig.getShowCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{39698, 101, 126}), adRequestConfig.getSplashInfo());
            jSONObject.put(decrypt_string.decrypt(new int[]{44627, 35, 63, 50, 42, 33, 60, 38, 61, 55}), adRequestConfig.getPreloadType());
            jSONObject.put(decrypt_string.decrypt(new int[]{5951, 72, 94, 77, 82, 96, 93, 80, 80, 75}), false);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{48813, 221, 223, 193, 201}), adRequestConfig.getRetryCount());
        int refreshCount = adRequestConfig.getRefreshCount();
        // Any non-zero refresh count, including a negative one, is sent; zero is left out.
        if (refreshCount != 0) {
            jSONObject.put(decrypt_string.decrypt(new int[]{7798, 4, 19, 2, 4, 15}), refreshCount);
        }
        String firstSlotInfo = NetworkTypeProvider.getFirstSlotInfo();
        if (!TextUtils.isEmpty(firstSlotInfo)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{17510, 21, 2, 13, 57, 3, 30, 87}), firstSlotInfo);
        }
        String secondSlotInfo = NetworkTypeProvider.getSecondSlotInfo();
        if (!TextUtils.isEmpty(secondSlotInfo)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{27193, 74, 93, 82, 102, 92, 65, 11}), secondSlotInfo);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{15739, 12, 3, 36, 26, 11, 18, 36, 13, 30, 9}), CacheHelper.getCacheSize());
        jSONObject.put(decrypt_string.decrypt(new int[]{22739, 188, 163, 182, 189, 160, 183, 184, 140, 165, 182, 161}), CacheHelper.getCount());
        String version = VersionUtil.getVersion();
        if (!TextUtils.isEmpty(version)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{11812, 85, 85, 123, 82, 65, 86}), version);
        }
        int targetSdkVersion = pluginManager.getContext().getApplicationInfo().targetSdkVersion;
        jSONObject.put(decrypt_string.decrypt(new int[]{53642, 254, 235, 248, 237, 239, 254, 213, 252, 239, 248}), targetSdkVersion);
        // The storage flag is sent only when both the device API level and the app's target SDK
        // are at least R (API 30).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
            jSONObject.put(decrypt_string.decrypt(new int[]{48317, 204, 200, 216, 207, 196, 226, 220, 209, 209, 226, 205, 220, 222, 214, 220, 218, 216, 206}), StorageCompat.isStorageCompatible(pluginManager.getContext()));
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{43996, 175, 169, 172, 172, 179, 174, 168, 131, 191, 238, 175}), 2);
        // The three integers 1, 2 and 3 are formatted through a fixed pattern.
        jSONObject.put(decrypt_string.decrypt(new int[]{15342, 157, 155, 158, 158, 129, 156, 154, 177, 141, 129, 131, 158, 129, 128, 139, 128, 154}),
                String.format(decrypt_string.decrypt(new int[]{33761, 196, 133, 205, 196, 133, 205, 196, 133}), new Object[]{1, 2, 3}));
        Integer channel = GlobalSetting.getChannel();
        if (channel != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{47963, 54, 4, 56, 51}), channel);
        }
        Integer personalizedState = GlobalSetting.getPersonalizedState();
        // A personalization state is sent and reported as stat 1420000 only when it is set and
        // non-zero.
        if (personalizedState != null && personalizedState.intValue() != 0) {
            jSONObject.put(decrypt_string.decrypt(new int[]{10854, 15, 21, 18, 9, 22, 20}), personalizedState);
            StatReporter.report(1420000, null, personalizedState);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{8146, 161, 167, 162, 162, 189, 160, 166, 141, 179, 162, 162, 141, 161, 166, 189, 160, 183}), 1);
        if (PlaybackMonitor.getInstance().isActive(pluginManager)) {
            jSONObject.put(decrypt_string.decrypt(new int[]{55386, 41, 5, 50, 62}), 1);
        }
        Integer customType = adRequestConfig.getCustomType();
        if (customType != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{62144, 176, 172, 161, 163, 165, 173, 165, 174, 180, 147, 181, 162, 159, 180, 185, 176, 165}), customType.intValue());
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{ 13178, 27, 10, 10, 19, 30 }), pluginManager.getLoader().getAppId());
        // The ROM details go into a nested object. A JSONException loses only that block, and
        // putOpt leaves out each null value.
        try {
            JSONObject romInfo = new JSONObject();
            romInfo.putOpt(decrypt_string.decrypt(new int[]{24816, 153, 131, 175, 152, 145, 130, 157, 159, 158, 137, 175, 159, 131}), SystemInfoUtil.getBuildInfo());
            romInfo.putOpt(decrypt_string.decrypt(new int[]{44951,248,228,200,225,242,229,228,254,248,249}), SystemInfoUtil.getRomVersion());
            romInfo.putOpt(decrypt_string.decrypt(new int[]{28712,64,73,90,69,71,70,81,119,88,93,90,77,119,69,71,76,77}), SystemInfoUtil.getRomName());
            jSONObject.put(decrypt_string.decrypt(new int[]{27151,103,110,125,98,96,97,118,80,124,118,124,80,102,97,105,96}), romInfo);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        Integer configValue = CompatUtil.getIntegerValue(adRequestConfig.getPosId());
        if (configValue != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{49995,46,44,34,47}), configValue);
        }

        jSONObject.put(decrypt_string.decrypt(new int[]{21515,123,102,120,84,98,120,127,103,84,123,96,108}), InstallPermission.getInstallStatus());
        if (ApkReporter.isEnabledFlag()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{54710,223,197,194,218,211,210,233,198,221,209}), 1);
        }
        jSONObject.put(decrypt_string.decrypt(new int[]{63643,250,242,247}), ReportManager.getInstance().toJson());
        JSONObject remoteConfig = RemoteConfig.getInstance().toJson();
        if (remoteConfig != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{37003,234,226,231,185}), remoteConfig);
        }
        putTerminalInfo(jSONObject);
        // Reads getTemplateId again, so after the fullscreen branch it sees whatever setAdLoader
        // left there. Both counts are sent only when the limiter returns a pair.
        Pair limit = FrequencyLimiter.getInstance().getCounts(adRequestConfig.getTemplateId());
        if (limit != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{46061,140,157,159,131}), limit.first);
            jSONObject.put(decrypt_string.decrypt(new int[]{60043,234,239,249,229}), limit.second);
        }
        // Extra user data is merged last, with its keys already prefixed by buildExtraUserData.
        ListUtil.merge(jSONObject, buildExtraUserData());
        JSONObject expireInfo = ExpireChecker.check(adRequestConfig.getPosId(), adRequestConfig.getLoadTime());
        if (expireInfo != null) {
            jSONObject.put(decrypt_string.decrypt(new int[]{14545,180,176,142,180,169,165}), expireInfo);
        }
        return jSONObject;
    }

    /**
     * Sets two type codes per template. Splash gives 4/1, native express 9/3, rewarded video 10/1,
     * native unified 9/1 plus a true flag, banner 1/3, and interstitial or fullscreen 2/3. Any
     * other template adds nothing. The two if-chains are separate, so distinct AdType values match
     * at most one branch.
     */
    private static void putAdTypeInfo(JSONObject jSONObject, AdRequestConfig adRequestConfig) throws JSONException {
        int adType = adRequestConfig.getTemplateId();
        if (adType == AdType.SPLASH.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992, 216, 196, 201, 203, 205, 197, 205, 198, 220, 247, 220, 209, 216, 205}), 4);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352, 82, 69, 78, 68, 69, 82, 127, 84, 89, 80, 69}), 1);
        } else if (adType == AdType.NATIVE_EXPRESS.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992, 216, 196, 201, 203, 205, 197, 205, 198, 220, 247, 220, 209, 216, 205}), 9);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352, 82, 69, 78, 68, 69, 82, 127, 84, 89, 80, 69}), 3);
        }
        if (adType == AdType.REWARDVIDEOAD.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992, 216, 196, 201, 203, 205, 197, 205, 198, 220, 247, 220, 209, 216, 205}), 10);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352, 82, 69, 78, 68, 69, 82, 127, 84, 89, 80, 69}), 1);
        } else if (adType == AdType.NATIVE_UNIFIED.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992, 216, 196, 201, 203, 205, 197, 205, 198, 220, 247, 220, 209, 216, 205}), 9);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352, 82, 69, 78, 68, 69, 82, 127, 84, 89, 80, 69}), 1);
            jSONObject.put(decrypt_string.decrypt(new int[]{55380, 39, 33, 36, 36, 59, 38, 32, 11, 55, 59, 58, 32, 53, 61, 58, 49, 38}), true);
        } else if (adType == AdType.UNIFIED_BANNER.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992,216,196,201,203,205,197,205,198,220,247,220,209,216,205}), 1);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352,82,69,78,68,69,82,127,84,89,80,69}), 3);
        } else if (adType == AdType.UNIFIED_INTERSTITIAL.getValue() || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()) {
            jSONObject.put(decrypt_string.decrypt(new int[]{13992,216,196,201,203,205,197,205,198,220,247,220,209,216,205}), 2);
            jSONObject.put(decrypt_string.decrypt(new int[]{56352,82,69,78,68,69,82,127,84,89,80,69}), 3);
        }
    }

    /**
     * A non-empty config list replaces the defaults instead of extending them. The list is split
     * on a fixed separator and matched by exact decimal string, so an entry with surrounding
     * spaces never matches. With no list, only native express, unified interstitial and native
     * unified count as supported.
     */
    private static boolean isSupportedType(int i) {
        String typeList = PluginManager.getInstance().getConfigManager().getStringOrNull(decrypt_string.decrypt(new int[]{15542,208,223,206,211,210,242,195,196,215,194,223,217,216,229,195,198,198,217,196,194,230,217,197,226,207,198,211,197}));
        if (!TextUtils.isEmpty(typeList)) {
            return Arrays.asList(typeList.split(decrypt_string.decrypt(new int[]{39419,215}))).contains(Integer.toString(i));
        } else if (AdType.NATIVE_EXPRESS.getValue() == i || AdType.UNIFIED_INTERSTITIAL.getValue() == i || AdType.NATIVE_UNIFIED.getValue() == i) {
            return true;
        } else {
            return false;
        }
    }
}
