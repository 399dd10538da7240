/*
 * Holds per-ad numeric settings and two URLs parsed from a JSON object, with every key name
 * decoded at runtime by decrypt_string. The constructor fills the fields with optInt/optString,
 * using fallbacks equal to the field initializers, then passes both URLs to TemplateHelper.update.
 * Most accessors are static and take an AdData: they fetch its config through getConfig
 * (AdData.getWebConfig) and return a fixed fallback when the ad or its config is null. writeToJson
 * serialises the same fields into a nested object under a single key of the caller's object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置类
 * 从JSON对象读取配置参数，并可将其写回JSON对象
 */
public class ConfigSettings {

    /**
     * Exposed through getMaxRetry, which falls back to 0 when no config exists.
     */
    private int concurrency = 0;

    /**
     * Returned by both getConcurrency overloads; the static one falls back to 1.
     */
    private int flowEnabled = 1;

    private int batchSize = 1;

    private int maxCount = 1;

    private int cacheDuration = 1;

    private int preloadType = 1;

    private int mode = 0;

    private int preloadEnabled = 0;

    private int wifiOnly = 0;

    private int intervalSeconds = 300;

    private int expireTime = -1;

    /**
     * Read by isFlowControl and isDataEnabled, which test for exactly 1; the static check gives
     * false when no config exists even though the field defaults to 1.
     */
    private int dataEnabled = 1;

    private int threadCount = 1;

    /** 缓存大小（MB） */
    private int cacheSizeMb = 30 * 1024 * 1024;

    private int forceLoad = 0;

    private int splashEnabled = 0;

    private int delayTime = 0;

    /**
     * Drives describe: exactly 1 together with a non-null ad id selects the short fixed result.
     */
    private int loadedCount = 0;

    /**
     * Set with optString, so a missing key yields an empty string when a JSON object was given;
     * stays null when constructed from null.
     */
    private String url;

    private String mediaUrl;

    /**
     * 构造函数 - 从JSON对象初始化配置
     * @param jsonObject 包含配置信息的JSON对象，为null时保留默认值
     */
    public ConfigSettings(JSONObject jsonObject) {
        // A null object skips both parsing and TemplateHelper.update, leaving every field at its
        // initializer and both URLs null.
        if (jsonObject == null) {
            return;
        }
        // optInt returns the supplied default when a key is absent or its value cannot be coerced
        // to an int, so each fallback here equals the field's initializer.
        preloadType = jsonObject.optInt(decrypt_string.decrypt(new int[]{64411, 250, 238, 239, 244, 196, 244, 235, 254, 245}), 1);
        mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{39389, 185, 178, 170, 179, 177, 178, 188, 185, 130, 176, 178, 185, 184}), 0);
        preloadEnabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{656, 241, 229, 228, 255, 207, 243, 255, 254, 228, 226, 255, 252}), 0);
        wifiOnly = jsonObject.optInt(decrypt_string.decrypt(new int[]{40996, 69, 81, 80, 75, 123, 71, 75, 74, 80, 86, 75, 72, 123, 71, 76, 75, 75, 87, 65}), 0);
        intervalSeconds = jsonObject.optInt(decrypt_string.decrypt(new int[]{19555, 2, 22, 23, 12, 60, 0, 12, 13, 23, 17, 12, 15, 60, 23, 10, 14, 6}), 300);
        expireTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{7132, 184, 179, 171, 178, 176, 179, 189, 184, 131, 168, 165, 172, 185}), -1);
        dataEnabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{38668, 101, 106, 83, 127, 121, 127, 124, 105, 98, 104, 83, 104, 99, 123, 98, 96, 99, 109, 104}), 1);
        concurrency = jsonObject.optInt(decrypt_string.decrypt(new int[]{34917, 12, 3, 58, 22, 0, 11, 1, 58, 6, 9, 12, 6, 14}), 0);
        flowEnabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{10092, 8, 0, 51, 28, 3, 28, 25, 28}), 1);
        batchSize = jsonObject.optInt(decrypt_string.decrypt(new int[]{57665, 44, 32, 51, 42, 36, 53, 30, 49, 46, 49, 52, 49}), 1);
        maxCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{48179, 90, 85, 108, 67, 92, 67, 108, 95, 67}), 1);
        cacheDuration = jsonObject.optInt(decrypt_string.decrypt(new int[]{58066, 162, 189, 162, 141, 167, 162, 141, 161, 166, 171, 190, 183, 141, 187, 182}), 1);
        threadCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{32097, 5, 13, 62, 15, 4, 21, 22, 14, 19, 10}), 1);
        cacheSizeMb = jsonObject.optInt(decrypt_string.decrypt(new int[]{43355, 63, 55, 4, 40, 50, 33, 62}), 30 * 1024 * 1024);
        forceLoad = jsonObject.optInt(decrypt_string.decrypt(new int[]{2762, 163, 172, 149, 190, 165, 171, 185, 190, 149, 167, 171, 184, 161, 175, 190}), 0);
        splashEnabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{28305, 244, 255, 240, 243, 253, 244, 206, 245, 254, 230, 255, 253, 254, 240, 245, 206, 254, 225, 229}), 0);
        delayTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{59883, 143, 135, 180, 152, 158, 152, 155, 142, 133, 143, 180, 155, 132, 155, 158, 155}), 0);
        loadedCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{17921, 104, 114, 94, 116, 114, 100, 94, 110, 99, 108, 94, 98, 110, 111, 119, 100, 115, 117}), 0);
        url = jsonObject.optString(decrypt_string.decrypt(new int[]{6767, 26, 8, 10, 1, 48, 26, 29, 3}));
        mediaUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{5713, 36, 54, 52, 63, 14, 60, 53, 100}));
        // Runs after both URLs are parsed, so TemplateHelper receives the values this instance
        // holds.
        TemplateHelper.update(url, mediaUrl);
    }

    /**
     * @param adData 广告数据对象
     * @return 配置存在且对应值为1时返回true
     */
    public static boolean isSplashEnabled(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Only exactly 1 counts as enabled; any other stored number, such as 2, reads as false.
        return config != null && config.splashEnabled == 1;
    }

    /**
     * 从广告数据中获取配置对象
     *
     * @param adData 广告数据对象
     * @return 配置对象，如果广告不存在则返回null
     */
    private static ConfigSettings getConfig(AdData adData) {
        // Shared null guard for every static accessor; a non-null AdData can still yield null from
        // getWebConfig, which callers handle the same way.
        if (adData == null) {
            return null;
        }
        return adData.getWebConfig();
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回0
     */
    public static int getLoadedCount(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Missing config reports 0, the same as the field default.
        if (config == null) {
            return 0;
        }
        return config.getLoadedCount();
    }

    /**
     * 获取状态描述字符串
     *
     * @param adData 广告数据对象
     * @return 状态的描述字符串
     */
    public static String describe(AdData adData) {
        ConfigSettings config = getConfig(adData);
        if (config == null) {
            // No config: a fixed decoded string is returned and the ad id is not consulted.
            return decrypt_string.decrypt(new int[]{7832, 251, 244, 247, 235, 253, 199, 247, 250, 245});
        }
        int loadedCount = config.getLoadedCount();
        String adId = adData.getAdId();
        // Example: loadedCount 1 with ad id "a1" returns the fixed short string; loadedCount 2, or
        // a null id, falls through to the composed form.
        if (loadedCount == 1 && adId != null) {
            return decrypt_string.decrypt(new int[]{22332, 83, 76, 89, 82});
        }
        // Joins a decoded prefix, the count, a decoded separator and the id; a null id is rendered
        // by string concatenation as the text null.
        return decrypt_string.decrypt(new int[]{11725, 174, 161, 162, 190, 168, 146}) + loadedCount + decrypt_string.decrypt(new int[]{12659, 44}) + adId;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getPreloadType(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Each int accessor from here through getDelayTime falls back to the same value as the
        // corresponding field's initializer when the config is missing.
        return config == null ? 1 : config.preloadType;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回0
     */
    public static int getMode(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 0 : config.mode;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回-1
     */
    public static int getExpireTime(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? -1 : config.expireTime;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置存在且对应值为1时返回true
     */
    public static boolean isPreloadEnabled(AdData adData) {
        ConfigSettings config = getConfig(adData);
        if (config == null) {
            return false;
        }
        return config.preloadEnabled == 1;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置存在且对应值为1时返回true
     */
    public static boolean isWifiOnly(AdData adData) {
        ConfigSettings config = getConfig(adData);
        if (config == null) {
            return false;
        }
        return config.wifiOnly == 1;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回300
     */
    public static int getIntervalSeconds(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 300 : config.intervalSeconds;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置存在且对应值为1时返回true
     */
    public static boolean isFlowControl(AdData adData) {
        // Tests dataEnabled, not flowEnabled; without a config it returns false.
        ConfigSettings config = getConfig(adData);
        if (config == null) {
            return false;
        }
        return config.dataEnabled == 1;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回0
     */
    public static int getMaxRetry(AdData adData) {
        // Returns the concurrency field, falling back to 0 like its initializer.
        ConfigSettings config = getConfig(adData);
        return config == null ? 0 : config.concurrency;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getConcurrency(AdData adData) {
        // Returns the flowEnabled field; the instance getConcurrency reads the same field.
        ConfigSettings config = getConfig(adData);
        return config == null ? 1 : config.flowEnabled;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getBatchSize(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 1 : config.batchSize;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getMaxCount(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 1 : config.maxCount;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getThreadCount(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 1 : config.threadCount;
    }

    /**
     * 获取缓存大小（字节）
     *
     * @param adData 广告数据对象
     * @return 缓存大小（字节）
     */
    public static int getCacheSizeBytes(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Without a config returns 30*1024*1024 = 31457280; otherwise multiplies the stored
        // cacheSizeMb by 1024*1024.
        return config == null ? 30 * 1024 * 1024 : config.cacheSizeMb * 1024 * 1024;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置存在且对应值为1时返回true
     */
    public static boolean isForceLoad(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config != null && config.forceLoad == 1;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回1
     */
    public static int getCacheDuration(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 1 : config.cacheDuration;
    }

    /**
     * @param adData 广告数据对象
     * @return 如果配置不存在则返回0
     */
    public static int getDelayTime(AdData adData) {
        ConfigSettings config = getConfig(adData);
        return config == null ? 0 : config.delayTime;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置中的URL
     */
    public static String getUrl(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Without a config returns a decoded one-element constant; with one it returns url, which
        // is empty if the key was missing from the parsed JSON.
        return config == null ? decrypt_string.decrypt(new int[]{61414}) : config.url;
    }

    /**
     * @param adData 广告数据对象
     * @return 配置中的媒体资源URL
     */
    public static String getMediaUrl(AdData adData) {
        ConfigSettings config = getConfig(adData);
        // Same fallback pattern as getUrl, applied to mediaUrl.
        return config == null ? decrypt_string.decrypt(new int[]{62203}) : config.mediaUrl;
    }

    /**
     * Reads the same field as the static getConcurrency, for callers already holding an instance.
     */
    public int getConcurrency() {
        return flowEnabled;
    }

    /**
     * Instance form of isFlowControl: true only when the stored value is exactly 1.
     */
    public boolean isDataEnabled() {
        return dataEnabled == 1;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public int getDelayTime() {
        return delayTime;
    }

    /**
     * 将配置信息写入JSON对象
     * 用于序列化当前配置到JSON格式
     *
     * @param jsonObject 要写入的JSON对象
     */
    public void writeToJson(JSONObject jsonObject) {
        try {
            // Fields go into a fresh object that is attached to the caller's object only by the
            // last put, so a JSONException partway leaves jsonObject without the nested entry.
            JSONObject configJson = new JSONObject();
            configJson.put(decrypt_string.decrypt(new int[]{21745, 144, 132, 133, 158, 174, 158, 129, 148, 159}), preloadType);
            configJson.put(decrypt_string.decrypt(new int[]{22016, 100, 111, 119, 110, 108, 111, 97, 100, 95, 109, 111, 100, 101}), mode);
            configJson.put(decrypt_string.decrypt(new int[]{62844, 24, 19, 11, 18, 16, 19, 29, 24, 35, 8, 5, 12, 25}), expireTime);
            configJson.put(decrypt_string.decrypt(new int[]{1708, 205, 217, 216, 195, 243, 207, 195, 194, 216, 222, 195, 192}), preloadEnabled);
            configJson.put(decrypt_string.decrypt(new int[]{63910, 199, 211, 210, 201, 249, 197, 201, 200, 210, 212, 201, 202, 249, 197, 206, 201, 201, 213, 195}), wifiOnly);
            configJson.put(decrypt_string.decrypt(new int[]{4370, 115, 103, 102, 125, 77, 113, 125, 124, 102, 96, 125, 126, 77, 102, 123, 127, 119}), intervalSeconds);
            configJson.put(decrypt_string.decrypt(new int[]{9865, 224, 239, 214, 250, 252, 250, 249, 236, 231, 237, 214, 237, 230, 254, 231, 229, 230, 232, 237}), dataEnabled);
            configJson.put(decrypt_string.decrypt(new int[]{34945, 232, 231, 222, 242, 228, 239, 229, 222, 226, 237, 232, 226, 234}), concurrency);
            configJson.put(decrypt_string.decrypt(new int[]{12269, 137, 129, 178, 157, 130, 157, 152, 157}), flowEnabled);
            configJson.put(decrypt_string.decrypt(new int[]{47407, 66, 78, 93, 68, 74, 91, 112, 95, 64, 95, 90, 95}), batchSize);
            configJson.put(decrypt_string.decrypt(new int[]{48154, 115, 124, 69, 106, 117, 106, 69, 118, 106}), maxCount);
            configJson.put(decrypt_string.decrypt(new int[]{43932, 236, 243, 236, 195, 233, 236, 195, 239, 232, 229, 240, 249, 195, 245, 248}), cacheDuration);
            configJson.put(decrypt_string.decrypt(new int[]{870, 2, 10, 57, 8, 3, 18, 17, 9, 20, 13}), threadCount);
            configJson.put(decrypt_string.decrypt(new int[]{10730, 142, 134, 181, 153, 131, 144, 143}), cacheSizeMb);
            configJson.put(decrypt_string.decrypt(new int[]{4476, 21, 26, 35, 8, 19, 29, 15, 8, 35, 17, 29, 14, 23, 25, 8}), forceLoad);
            configJson.put(decrypt_string.decrypt(new int[]{11016, 109, 102, 105, 106, 100, 109, 87, 108, 103, 127, 102, 100, 103, 105, 108, 87, 103, 120, 124}), splashEnabled);
            configJson.put(decrypt_string.decrypt(new int[]{30932, 176, 184, 139, 167, 161, 167, 164, 177, 186, 176, 139, 164, 187, 164, 161, 164}), delayTime);
            configJson.put(decrypt_string.decrypt(new int[]{62467, 106, 112, 92, 118, 112, 102, 92, 108, 97, 110, 92, 96, 108, 109, 117, 102, 113, 119}), loadedCount);
            configJson.put(decrypt_string.decrypt(new int[]{24436, 1, 19, 17, 26, 43, 1, 6, 24}), url);
            configJson.put(decrypt_string.decrypt(new int[]{12877, 56, 42, 40, 35, 18, 32, 41, 120}), mediaUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{64523, 111, 100, 124, 101, 103, 100, 106, 111, 84, 104, 100, 101, 109}), configJson);
        } catch (JSONException e) {
            // Failure is only logged; the caller gets no signal that nothing was written.
            e.printStackTrace();
        }
    }

    /** How the ad's app is opened: its download info's open type (MiddlePageController opens a payload at 3), 0 without one. */
    public static int getOpenType(AdData adData) {
        // A null adData short-circuits before any getDownloadInfo call, so null input is accepted.
        return adData == null || adData.getDownloadInfo() == null ? 0 : adData.getDownloadInfo().getOpenType();
    }

    /**
     * How the reward screen reports clicks (1: with the click log); the parser above reads no key
     * for it, so 0.
     */
    public static int getClickReportType(AdData adData) {
        // adData is never read, so any argument, null included, gives the same result.
        return 0;
    }
}
