/*
 * Creates EdgeConfig instances for different report kinds. Most methods look up a configured JSON
 * rule string through ConfigStore and return EdgeConfig.DEFAULT when isEmptyUrl rejects it.
 * Otherwise they preset a Builder with mode, timestamp, ad type, send type and a fallback url,
 * then parse the rule. buildUrl and buildUrlWithCache prefer a per-ad-type key when
 * PluginManager's helper holds a value for it. buildEventArray turns a list of event JSON objects
 * into the attachment used by the list reports.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeReportFactory {

    /**
     * Reads the rule from the config returned by ConfigReader, and passes the same fixed value as
     * both the id and the default.
     */
    public static EdgeConfig buildDefaultReport() {

        com.qq.e.comm.plugin.addata.JsonWrapper localConfig = ConfigReader.getInstance().getConfig();
        String key = decrypt_string.decrypt(new int[]{18197, 116, 113, 97, 118, 112, 118});
        String defaultPath = decrypt_string.decrypt(new int[]{43450});
        String url = buildUrlFromKey(key, defaultPath, defaultPath, localConfig);
        // A missing rule, or one equal to the placeholder checked by isEmptyUrl, yields DEFAULT
        // rather than an unparsed config.
        if (isEmptyUrl(url)) {
            return EdgeConfig.DEFAULT;
        }

        // The preset url is used only if the rule has neither a url array match nor a single-url
        // key.
        EdgeConfig.Builder builder = new EdgeConfig.Builder()
                .setUrl(decrypt_string.decrypt(new int[]{18690, 99, 102, 118, 97}));
        return builder.setTimestamp(-1).fromJsonString(url);

    }

    /**
     * Without a local config, the rule is read through buildUrl, using the ad type's name and the
     * fixed default as the id.
     */
    public static EdgeConfig buildReport(AdType adType) {

        String key = decrypt_string.decrypt(new int[]{12001, 132, 128, 145, 130, 135, 134});
        String defaultPath = decrypt_string.decrypt(new int[]{31684});
        String url = buildUrl(adType, key, defaultPath, defaultPath);
        if (EdgeReportFactory.isEmptyUrl(url)) {
            return EdgeConfig.DEFAULT;
        }
        // Mode 4 feeds checkState, and sendType 2 makes parseConfig append the ad type code to the
        // resolved url.
        EdgeConfig.Builder builder = new EdgeConfig.Builder().setMode(4).setTimestamp(-1)
                .setAdType(adType).setSendType(2).setUrl(decrypt_string.decrypt(new int[]{13322, 111, 107, 122, 120}));
        return builder.fromJsonString(url);
    }

    /**
     * Same as buildReport, but the lookup goes through buildUrlWithCache with the caller's ad id
     * and local config.
     */
    public static EdgeConfig buildAdReport(AdType adType, String adAppId,
                                           com.qq.e.comm.plugin.addata.JsonWrapper localConfig) {

        String key = decrypt_string.decrypt(new int[]{56883, 86, 82, 86, 71, 80, 85, 84});
        String defaultPath = decrypt_string.decrypt(new int[]{46313});
        String url = buildUrlWithCache(adType, key, defaultPath, adAppId, localConfig);
        if (EdgeReportFactory.isEmptyUrl(url)) {
            return EdgeConfig.DEFAULT;
        }
        EdgeConfig.Builder builder = new EdgeConfig.Builder().setMode(4).setTimestamp(-1)
                .setAdType(adType).setSendType(2).setUrl(decrypt_string.decrypt(new int[]{33142, 19, 23, 19, 2}));
        return builder.fromJsonString(url);
    }

    /**
     * Takes the ad type, id and config from the AdData.
     */
    public static EdgeConfig buildFromAdInfo(AdData adData) {

        return buildAdReport(adData.getAdSource(), String.valueOf(adData.getAdId()), adData.getAdConfig());
    }

    /**
     * Parses the given JSON directly without any lookup. The level becomes the mode for
     * checkState, and a non-null adData supplies the ad type and uses the ad id as secret. A null
     * extras object returns the preset config.
     */
    public static EdgeConfig buildWithExtras(AdData adData, JSONObject extras, int level) {

        EdgeConfig.Builder builder = new EdgeConfig.Builder()
                .setMode(level);
        if (null != adData) {
            builder.setAdType(adData.getAdSource())
                    .setSecret(String.valueOf(adData.getAdId()));
        }
        return builder.fromJson(extras);
    }

    /**
     * defaultPath is the rule JSON itself. The two counts travel as the attachment that
     * buildPayload adds.
     */
    public static EdgeConfig buildCountReport(String defaultPath, long realCount, long interceptCount) {

        if (isEmptyUrl(defaultPath)) {
            return EdgeConfig.DEFAULT;
        }
        JSONObject attachment = new JsonWrapper()
                .put(decrypt_string.decrypt(new int[]{64836, 40, 54, 48}), realCount)
                .put(decrypt_string.decrypt(new int[]{17086, 216, 215, 203, 202}), interceptCount)
                .getJson();
        // setDelay(1, 2) presets delay to 60, which a delay key in the rule replaces.
        return new EdgeConfig.Builder().setUrl(decrypt_string.decrypt(new int[]{52775, 68, 84, 82, 85})).setDelay(1, 2).setAttachment(attachment).fromJsonString(defaultPath);
    }

    /**
     * eventList must be non-null, because buildEventArray iterates it.
     */
    public static EdgeConfig buildListReport(String defaultPath, AdType adType, String token, List<JSONObject> eventList, int eventCount) {

        JSONObject attachment = buildEventArray(token, adType, eventList, eventCount);

        // sendType 3 with the token as secret makes parseConfig append the token to the resolved
        // url.
        return new EdgeConfig.Builder().setAdType(adType).setDelay(1, 2).setSendType(3).setSecret(token).setUrl(decrypt_string.decrypt(new int[]{11635, 3, 18, 0, 1})).setAttachment(attachment).fromJsonString(defaultPath);
    }

    /**
     * Uses no local config and a fixed id. Mode 1 means a rule state passes checkState only when
     * its lowest bit is set.
     */
    private static EdgeConfig buildSimpleReport(String key, String defaultPath) {

        String url = buildUrlFromKey(key, defaultPath, decrypt_string.decrypt(new int[]{1754}), null);
        if (EdgeReportFactory.isEmptyUrl(url)) {
            return EdgeConfig.DEFAULT;
        }
        EdgeConfig.Builder builder = new EdgeConfig.Builder().setMode(1)
                .setTimestamp(-1);
        return builder.fromJsonString(url);
    }

    /**
     * Returns the raw configured string rather than a config. Reward-video ads get a longer
     * built-in default than every other type.
     */
    public static String buildReportUrl(AdType adType, String adId) {

        String key = decrypt_string.decrypt(new int[]{33604, 33, 37, 52, 37, 55, 39});

        String defV;
        if (AdType.REWARDVIDEOAD == adType) {
            defV = decrypt_string.decrypt(new int[]{13681, 10, 83, 2, 31, 83, 75, 83, 18, 16, 64, 18, 23, 71, 21, 16,
                    18, 64, 20, 19, 67, 16, 69, 20, 23, 68, 68, 18, 64, 19, 73, 16, 18, 21, 68, 72, 73, 23, 66, 65, 83,
                    93, 83, 1, 83, 75, 10, 83, 18, 29, 24, 20, 31, 5, 35, 20, 3, 16, 31, 26, 20, 3, 52, 9, 1, 83, 75,
                    83, 65, 95, 68, 93, 65, 95, 72, 82, 64, 65, 67, 65, 65, 66, 69, 75, 92, 65, 95, 68, 93, 64, 65, 67,
                    67, 65, 64, 71, 75, 92, 65, 95, 68, 93, 69, 65, 65, 65, 65, 65, 65, 75, 64, 95, 68, 82, 64, 83, 12,
                    93, 83, 3, 2, 20, 83, 75, 64, 93, 83, 1, 23, 83, 75, 64, 12});
        } else {
            defV = decrypt_string.decrypt(new int[]{48517, 254, 248});
        }
        return buildUrl(adType, key, defV, adId);
    }

    /**
     * With a null ad type, the lookup uses a fixed type name. Otherwise the per-type alternative
     * key is used when the helper holds a non-empty value for it and this ad id, and the base key
     * is used if not.
     */
    private static String buildUrl(AdType adType, String key, String defaultUrl, String adId) {

        if (null == adType) {
            return ConfigStore.getStringConfigByKey(key, decrypt_string.decrypt(new int[]{19531, 10, 27, 27}), adId,
                    defaultUrl);
        }
        String alternative = ConfigManager.buildKey(key, adType);
        if (TextUtils.isEmpty(PluginManager.getInstance().getHelper()
                .getString(alternative, adId, null))) {
            return ConfigStore.getStringConfigByKey(key, adType.getName(), adId, defaultUrl);
        } else {
            return ConfigStore.getStringConfigByKey(alternative, adType.getName(), adId, defaultUrl);
        }
    }

    /**
     * Same key choice as buildUrl, but the value is read through buildUrlFromKey with the caller's
     * local config.
     */
    private static String buildUrlWithCache(AdType adType, String key, String defaultUrl, String adId,
                                            com.qq.e.comm.plugin.addata.JsonWrapper localConfig) {

        if (null == adType) {
            return buildUrlFromKey(key, defaultUrl, adId, localConfig);
        }
        String alternative = ConfigManager.buildKey(key, adType);
        if (TextUtils.isEmpty(PluginManager.getInstance().getHelper()
                .getString(alternative, adId, null))) {
            return buildUrlFromKey(key, defaultUrl, adId, localConfig);
        } else {
            return buildUrlFromKey(alternative, defaultUrl, adId, localConfig);
        }
    }

    private static String buildUrlFromKey(String key, String defaultUrl, String adId, com.qq.e.comm.plugin.addata.JsonWrapper localConfig) {

        return ConfigStore.getStringConfig(key, adId, defaultUrl, localConfig);
    }

    /**
     * Builds one entry per event by copying selected fields under new names, then returns the
     * count, the token and the array of entries. An empty list gives an empty array.
     */
    private static JSONObject buildEventArray(String token, AdType adType, List<JSONObject> eventList, int eventCount) {

        JSONArray cacheArray = new JSONArray();

        for (JSONObject event : eventList) {
            String key = decrypt_string.decrypt(new int[]{34365, 77, 79, 81, 89});
            JsonWrapper cache = new JsonWrapper()
                    .put(decrypt_string.decrypt(new int[]{19766, 87, 95, 82}),
                            event.opt(decrypt_string.decrypt(new int[]{58281, 202, 197})))
                    .put(decrypt_string.decrypt(new int[]{6452, 68, 70, 93, 80}),
                            event.opt(decrypt_string.decrypt(new int[]{33573, 85, 87, 74, 65, 80, 70, 81, 76, 65})))
                    .put(decrypt_string.decrypt(new int[]{3959, 3, 30, 19}),
                            event.opt(decrypt_string.decrypt(new int[]{23386, 46, 40, 59, 57, 63, 51, 62})))
                    .put(decrypt_string.decrypt(new int[]{50098, 211, 215, 198, 219, 223, 215}),
                            event.opt(decrypt_string.decrypt(new int[]{33790, 159, 154, 161, 155, 134, 142, 151, 140,
                                    155})))
                    .put(decrypt_string.decrypt(new int[]{30871, 246, 244, 227, 254, 250, 242}),
                            event.opt(decrypt_string.decrypt(new int[]{41872, 241, 244, 211, 241, 243, 248, 245, 244,
                                    196, 249, 253, 245})))
                    .put(key, event.optInt(key, 0));
            key = decrypt_string.decrypt(new int[]{44719, 206, 203, 253, 202, 219, 218, 221, 193, 251, 198, 194, 202});
            long invalidTime = event.optLong(key);
            // The expiry is added only when the event has a positive invalid time and
            // ExpireChecker gives a positive limit. For example, an invalid time of 1000 with a
            // limit of 5 gives 1000 + 5*60*1000 = 301000.
            if (invalidTime > 0L) {
                int valueOfMinute = ExpireChecker.getLimit(adType);
                if (valueOfMinute > 0) {
                    key = decrypt_string.decrypt(new int[]{11594, 63, 44, 48, 62, 35, 39, 47});
                    cache.put(key, invalidTime + valueOfMinute * 60 * 1000L);
                }
            }
            key = decrypt_string.decrypt(new int[]{60758, 51, 53, 38, 59});
            int dirtyState = event.optInt(key, -1);
            // -1 marks an absent state, so it is copied only when present.
            if (dirtyState != -1) {
                cache.put(key, dirtyState);
            }

            // Added only when AdData.parseVresultCode returns something other than -1 for this
            // event and token.
            int status = AdData.parseVresultCode(event, token);
            if (status != -1) {
                cache.put(decrypt_string.decrypt(new int[]{20459, 134, 155}), status);
            }
            JSONObject ext = event.optJSONObject(decrypt_string.decrypt(new int[]{17356, 169, 180, 184, 255}));
            cache.put(decrypt_string.decrypt(new int[]{24543, 190, 187, 186, 167, 171}), ext);

            cacheArray.put(cache.getJson());
        }

        return new JsonWrapper().put(decrypt_string.decrypt(new int[]{30014, 93, 87, 80, 90, 91, 70}), eventCount)
                .put(decrypt_string.decrypt(new int[]{1237, 165, 188, 177}), token)
                .put(decrypt_string.decrypt(new int[]{34085, 68, 73, 76, 86, 81}), cacheArray).getJson();
    }

    /**
     * Rejects null, empty, and one fixed placeholder value.
     */
    public static boolean isEmptyUrl(String url) {

        String dirty = decrypt_string.decrypt(new int[]{17380, 159, 153});
        return (TextUtils.isEmpty(url)) || (dirty.equals(url));
    }

    public static EdgeConfig buildFallbackReport() {

        String key = decrypt_string.decrypt(new int[]{37679, 74, 78, 74, 76, 76});
        String defaultPath = decrypt_string.decrypt(new int[]{23228});
        return buildSimpleReport(key, defaultPath);
    }

    /**
     * Same flow as buildReport with a different key and fallback url, including ad type code
     * appending through sendType 2.
     */
    public static EdgeConfig buildClickReport(AdType adType) {

        String key = decrypt_string.decrypt(new int[]{36968, 13, 9, 24, 11, 14, 15, 90});
        String defaultPath = decrypt_string.decrypt(new int[]{38126});
        String url = buildUrl(adType, key, defaultPath, defaultPath);
        if (EdgeReportFactory.isEmptyUrl(url)) {
            return EdgeConfig.DEFAULT;
        }
        EdgeConfig.Builder builder = new EdgeConfig.Builder().setMode(4).setTimestamp(-1)
                .setAdType(adType).setSendType(2).setUrl(decrypt_string.decrypt(new int[]{8559, 10, 14, 31, 29, 93}));
        return builder.fromJsonString(url);
    }

    /**
     * No isEmptyUrl check here and no sendType, so the default of 1 appends nothing. The token is
     * instead concatenated onto the preset url.
     */
    public static EdgeConfig buildListReportWithTag(String defaultPath, AdType adType, String token, List<JSONObject> eventList, int eventCount) {

        JSONObject attachment = buildEventArray(token, adType, eventList, eventCount);
        return new EdgeConfig.Builder().setAdType(adType)
                .setUrl(decrypt_string.decrypt(new int[]{37807, 223, 206, 219, 221, 240}) + token)
                .setAttachment(attachment)
                .fromJsonString(defaultPath);
    }

    /**
     * Like buildReportUrl with a different key and one default for every ad type.
     */
    public static String buildAltReportUrl(AdType adType, String adId) {

        String key = decrypt_string.decrypt(new int[]{20469, 144, 148, 133, 148, 129, 150});
        String defaultUrl = decrypt_string.decrypt(new int[]{18404});
        return buildUrl(adType, key, defaultUrl, adId);
    }

    public static EdgeConfig buildLoadReport() {

        String key = decrypt_string.decrypt(new int[]{39357, 216, 220, 218, 206, 208});
        String defaultUrl = decrypt_string.decrypt(new int[]{17247});
        return buildSimpleReport(key, defaultUrl);
    }

    public static EdgeConfig buildInitReport() {

        String key = decrypt_string.decrypt(new int[]{15280, 213, 217, 209, 211});
        String defaultUrl = decrypt_string.decrypt(new int[]{60130});
        return buildSimpleReport(key, defaultUrl);
    }

    /**
     * Returns the raw configured string for a fixed key, passing the same fixed value as both the
     * id and the default and using no local config.
     */
    public static String buildConfigUrl() {

        String key = decrypt_string.decrypt(new int[]{51867, 254, 250, 248, 232, 238, 248});
        String url = decrypt_string.decrypt(new int[]{14270});
        return buildUrlFromKey(key, url, url, null);
    }
}
