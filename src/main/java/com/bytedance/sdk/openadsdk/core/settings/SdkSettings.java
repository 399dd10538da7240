package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.openadsdk.core.config.ApiResult;
import com.bytedance.sdk.openadsdk.core.config.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server settings in force: the settings object of the last applied config. Every value
 * falls back to a default while no config, or no such key, is there.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private volatile JSONObject settings = new JSONObject();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /** Replaces the settings in force; null clears them. */
    public void update(JSONObject json) {
        settings = json == null ? new JSONObject() : json;
    }

    private JSONObject json() {
        return settings;
    }

    /** The config of one kind (e.g. 2, the ugeno templates), or null. */
    public JSONObject getConfig(int kind) {
        JSONObject configs = json().optJSONObject("configs");
        return configs == null ? null : configs.optJSONObject(String.valueOf(kind));
    }

    /** Whether the SDK may run at all (the server can switch it off). */
    public boolean isEnabled() {
        return json().optInt("sdk_enable", 1) == 1;
    }

    /** Whether ads of the given type flag may play. */
    public boolean isEnabled(String adFlag) {
        JSONArray disabled = json().optJSONArray("disabled_ad_types");
        return !contains(disabled, adFlag);
    }

    public ApiResult getApiResult() {
        JSONObject result = json().optJSONObject("api_result");
        return result == null ? null : ApiResult.fromJson(result);
    }

    /** The sample rate of each event name; the server's key for it is not in the tree, so none. */
    public JSONObject getSampleRates() {
        return null;
    }

    /** Whether the links left pending at the last start must not be opened; key not in the tree, so no. */
    public boolean isPendingLinksDisabled() {
        return false;
    }

    /** The links to open at start; the server's key for them is not in the tree, so none. */
    public List<String> getPendingLinks() {
        return null;
    }

    /** How many of the pending links may be opened; key not in the tree, so 0. */
    public int getPendingLinkLimit() {
        return 0;
    }

    public JSONObject getProbeConfig() {
        return json().optJSONObject("probe");
    }

    public JsonWrapper getPreloadConfig() {
        JSONObject preload = json().optJSONObject("web_preload");
        return preload == null ? null : JsonWrapper.wrap(preload);
    }

    public String getApiHost() {
        return json().optString("api_host", null);
    }

    public String getDateHost() {
        return json().optString("date_host", null);
    }

    public String getWebHost() {
        return json().optString("web_host", null);
    }

    public String getAllowedHostConfig() {
        return json().optString("allowed_hosts", null);
    }

    public String getStoredValue() {
        return json().optString("stored_value", null);
    }

    public boolean isAdCacheEnabled() {
        return flag("ad_cache", true);
    }

    public boolean isLogStatsEnabled() {
        return flag("log_stats", true);
    }

    public boolean isLogCollectEnabled() {
        return flag("log_collect", false);
    }

    public boolean isReportRestricted() {
        return flag("report_restricted", false);
    }

    public boolean isEncryptEnabled() {
        return flag("encrypt", false);
    }

    public boolean isDelayDisabled() {
        return flag("delay_disabled", false);
    }

    public boolean isCallerThreadAllowed() {
        return flag("caller_thread", false);
    }

    public boolean isKeyRemapEnabled() {
        return flag("key_remap", false);
    }

    public boolean isAudioFocusEnabled() {
        return flag("audio_focus", true);
    }

    public boolean isArmorEnabled() {
        return flag("armor", false);
    }

    public boolean isBrowserQueryEnabled() {
        return flag("browser_query", false);
    }

    public boolean isTitleFirst() {
        return flag("title_first", false);
    }

    public boolean isSplashPreloadEnabled() {
        return flag("splash_preload", true);
    }

    public boolean isCrashCheckEnabled() {
        return flag("crash_check", false);
    }

    public boolean isPackageFileCheckEnabled() {
        return flag("package_file_check", false);
    }

    /** Whether ads of the slot are cached ahead. */
    public boolean isCacheSlot(String slotId) {
        return contains(json().optJSONArray("cache_slots"), slotId);
    }

    /** Whether the slot is sold by bidding. */
    public boolean isBiddingSlot(String slotId) {
        return contains(json().optJSONArray("bidding_slots"), slotId);
    }

    /** Whether links of the scheme open in a single-top activity. */
    public boolean isSingleTopScheme(String scheme) {
        return contains(json().optJSONArray("single_top_schemes"), scheme);
    }

    /** Bits: 1 no crash sampling, 2 no crash upload, 8 crash SDK off. */
    public int getCrashFlags() {
        return json().optInt("crash_flags", 0);
    }

    public int getDailyShowLimit() {
        return json().optInt("daily_show_limit", Integer.MAX_VALUE);
    }

    public int getDailyLimit() {
        return json().optInt("daily_limit", Integer.MAX_VALUE);
    }

    public int getLogBatchSize() {
        return json().optInt("log_batch_size", 5);
    }

    public long getLogInterval() {
        return json().optLong("log_interval", 60000L);
    }

    public int getTemplateCacheMaxCount() {
        return json().optInt("template_cache_max", 100);
    }

    public int getMaxCacheCount() {
        return json().optInt("video_cache_max", 10);
    }

    public int getMaxTimeout() {
        return json().optInt("max_timeout", 10000);
    }

    public int getMinTimeout() {
        return json().optInt("min_timeout", 1000);
    }

    /** 1 external storage, else internal. */
    public int getStorageType() {
        return json().optInt("storage_type", 1);
    }

    /** -1 not set, 1 interactive, 0 not. */
    public int getInteractionSetting() {
        return json().optInt("interaction", -1);
    }

    /** Buffering time allowed before a video counts as stuck, in seconds. */
    public int getBufferingTimeoutSeconds() {
        return json().optInt("buffering_timeout", 10);
    }

    /** Buffering time allowed for the ad type, in ms. */
    public int getBufferingTimeout(String adType) {
        JSONObject byType = json().optJSONObject("buffering_timeouts");
        int def = getBufferingTimeoutSeconds() * 1000;
        return byType == null ? def : byType.optInt(adType, def);
    }

    /** How long a cached ad of the key stays fresh, in ms; 0 means no reuse. */
    public long getCacheDuration(String key) {
        JSONObject byKey = json().optJSONObject("cache_durations");
        return byKey == null ? 0L : byKey.optLong(key, 0L);
    }

    /** Network rule for the ad type flag: 1..5, see DeviceStatusUtils. */
    public int getNetworkRule(int adFlag) {
        JSONObject byFlag = json().optJSONObject("network_rules");
        return byFlag == null ? 1 : byFlag.optInt(String.valueOf(adFlag), 1);
    }

    /** 1 when clicks on the page type are merged into one report. */
    public int getClickMergeMode(int pageType) {
        JSONObject byType = json().optJSONObject("click_merge");
        return byType == null ? 0 : byType.optInt(String.valueOf(pageType), 0);
    }

    /** Whether live ads report their metrics (clicks, durations, tracking urls). */
    public boolean isLiveMetricsEnabled() {
        return flag("live_metrics", false);
    }

    private boolean flag(String key, boolean def) {
        return json().optInt(key, def ? 1 : 0) == 1;
    }

    private static boolean contains(JSONArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i, null))) {
                return true;
            }
        }
        return false;
    }
}
