/*
 * Picks a JSON configuration string for each ad type from one of two ConfigSource implementations
 * and caches its parsed form, so that key lookups parse each type's string at most once.
 * getConfigSource chooses localSource when TypeChecker.isTypeEnabled returns true for the type,
 * and remoteSource otherwise, then dispatches on the ad type. getConfigValue fills the shared
 * jsonCache map on first use and reads keys from the cached object.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置缓存
 */
class ConfigCache {
    /**
     * Static and unsynchronized, shared by all callers. Each type's entry is written once, on
     * first lookup, and never refreshed, so a later change in isTypeEnabled's answer does not
     * reach types already cached.
     */
    private static final Map<com.qq.e.comm.plugin.request.AdType, JSONObject> jsonCache;
    private static final ConfigSource localSource;
    private static final ConfigSource remoteSource;

    static {
        remoteSource = new HashUtil();
        localSource = new DefaultConfigSource();
        jsonCache = new HashMap<>(6);
    }

    static String getConfigSource(final com.qq.e.comm.plugin.request.AdType adType) {
        // The source is chosen on every call, but getConfigValue only calls this method on a cache
        // miss.
        final ConfigSource configSource = TypeChecker.isTypeEnabled(adType) ? localSource : remoteSource;
        switch (adType) {
            case REWARDVIDEOAD: {
                return configSource.getRewardVideoConfig();
            }
            case UNIFIED_INTERSTITIAL_FULLSCREEN: {
                return configSource.getUnifiedInterstitialConfig();
            }
            case NATIVE: {
                return configSource.getNativeConfig();
            }
            case CONTENT: {
                return configSource.getContentConfig();
            }
            case NATIVE_EXPRESS: {
                return configSource.getNativeExpressConfig();
            }
            case SPLASH: {
                return configSource.getSplashConfig();
            }
            case UNIFIED_BANNER: {
                return configSource.getUnifiedBannerConfig();
            }
            default: {
                // Ad types without a case get a fixed decrypted string instead of a source lookup.
                return decrypt_string.decrypt(new int[]{30343, 252, 250});
            }
        }
    }

    static String getConfigValue(final com.qq.e.comm.plugin.request.AdType adType, final String key) {
        JSONObject jsonObject = ConfigCache.jsonCache.get(adType);
        // Null means not loaded yet. An unparsable string is cached as an empty object, so it is
        // not retried and every key then yields "" from optString.
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject(getConfigSource(adType));
            } catch (JSONException ex) {
                jsonObject = new JSONObject();
            }
            ConfigCache.jsonCache.put(adType, jsonObject);
        }
        return jsonObject.optString(key);
    }

    interface ConfigSource {
        String getNativeConfig();

        String getNativeExpressConfig();

        String getSplashConfig();

        String getContentConfig();

        String getRewardVideoConfig();

        String getUnifiedBannerConfig();

        String getUnifiedInterstitialConfig();
    }
}
