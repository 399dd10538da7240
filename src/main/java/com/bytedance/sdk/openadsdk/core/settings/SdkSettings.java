package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.openadsdk.core.config.ApiResult;
import com.bytedance.sdk.openadsdk.core.config.JsonWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * The server settings in force. The keys under which the server sends them are not in the tree
 * and nothing hands a settings object in here, so every value is its default.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /** The config of one kind (e.g. 2, the ugeno templates), or null. */
    public JSONObject getConfig(int kind) {
        return null;
    }

    /** Whether the SDK may run at all (the server can switch it off). */
    public boolean isEnabled() {
        return true;
    }

    /** Whether ads of the given type flag may play. */
    public boolean isEnabled(String adFlag) {
        return true;
    }

    public ApiResult getApiResult() {
        return null;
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

    /** The device's privacy setting; the server's key for it is not in the tree, so none. */
    public com.bytedance.sdk.openadsdk.model.config.privacy.DeviceStatus getDeviceStatus() {
        return null;
    }

    public JSONObject getProbeConfig() {
        return null;
    }

    public JsonWrapper getPreloadConfig() {
        return null;
    }

    public String getApiHost() {
        return null;
    }

    public String getDateHost() {
        return null;
    }

    public String getWebHost() {
        return null;
    }

    public String getAllowedHostConfig() {
        return null;
    }

    public String getStoredValue() {
        return null;
    }

    public boolean isAdCacheEnabled() {
        return true;
    }

    public boolean isLogStatsEnabled() {
        return true;
    }

    public boolean isLogCollectEnabled() {
        return false;
    }

    public boolean isReportRestricted() {
        return false;
    }

    public boolean isEncryptEnabled() {
        return false;
    }

    public boolean isDelayDisabled() {
        return false;
    }

    public boolean isCallerThreadAllowed() {
        return false;
    }

    public boolean isKeyRemapEnabled() {
        return false;
    }

    public boolean isAudioFocusEnabled() {
        return true;
    }

    public boolean isArmorEnabled() {
        return false;
    }

    public boolean isBrowserQueryEnabled() {
        return false;
    }

    public boolean isTitleFirst() {
        return false;
    }

    public boolean isSplashPreloadEnabled() {
        return true;
    }

    public boolean isCrashCheckEnabled() {
        return false;
    }

    public boolean isPackageFileCheckEnabled() {
        return false;
    }

    /** Whether ads of the slot are cached ahead. */
    public boolean isCacheSlot(String slotId) {
        return false;
    }

    /** Whether the slot is sold by bidding. */
    public boolean isBiddingSlot(String slotId) {
        return false;
    }

    /** Whether links of the scheme open in a single-top activity. */
    public boolean isSingleTopScheme(String scheme) {
        return false;
    }

    /** Bits: 1 no crash sampling, 2 no crash upload, 8 crash SDK off. */
    public int getCrashFlags() {
        return 0;
    }

    public int getDailyShowLimit() {
        return Integer.MAX_VALUE;
    }

    public int getDailyLimit() {
        return Integer.MAX_VALUE;
    }

    public int getLogBatchSize() {
        return 5;
    }

    public long getLogInterval() {
        return 60000L;
    }

    public int getTemplateCacheMaxCount() {
        return 100;
    }

    public int getMaxCacheCount() {
        return 10;
    }

    public int getMaxTimeout() {
        return 10000;
    }

    public int getMinTimeout() {
        return 1000;
    }

    /** 1 external storage, else internal. */
    public int getStorageType() {
        return 1;
    }

    /** -1 not set, 1 interactive, 0 not. */
    public int getInteractionSetting() {
        return -1;
    }

    /** Buffering time allowed before a video counts as stuck, in seconds. */
    public int getBufferingTimeoutSeconds() {
        return 10;
    }

    /** Buffering time allowed for the ad type, in ms. */
    public int getBufferingTimeout(String adType) {
        return getBufferingTimeoutSeconds() * 1000;
    }

    /** How long a cached ad of the key stays fresh, in ms; 0 means no reuse. */
    public long getCacheDuration(String key) {
        return 0L;
    }

    /** Network rule for the ad type flag: 1..5, see DeviceStatusUtils. */
    public int getNetworkRule(int adFlag) {
        return 1;
    }

    /** 1 when clicks on the page type are merged into one report. */
    public int getClickMergeMode(int pageType) {
        return 0;
    }

    /** Whether live ads report their metrics (clicks, durations, tracking urls). */
    public boolean isLiveMetricsEnabled() {
        return false;
    }

    /** Whether the SDK runs in low load mode (ads then load at level 3); key not in the tree, so no. */
    public boolean isLowLoadMode() {
        return false;
    }

    /** The key the settings are cached under; the server's key for it is not in the tree, so none. */
    public String getCacheKey() {
        return null;
    }

    /** The settings' site url, the cache report's tag; not in the tree, so none. */
    public String getSiteUrl() {
        return null;
    }

    /**
     * Network rule for preloading the named resource (1: Wi-Fi only, 2: any network, 3 to 5: not
     * at all); the server's key for it is not in the tree, so 1, as getNetworkRule.
     */
    public int getNetworkMode(String name) {
        return 1;
    }

    /** Whether the slot loads its video only online; the server's key is not in the tree, so no. */
    public boolean isNetworkAllowed(String slotId) {
        return false;
    }

    /** The splash mode of the slot (4: no image preload); not in the tree, so 0. */
    public int getSplashMode(int slotId) {
        return 0;
    }

    /** The count the splash show report carries for the ad type flag; not in the tree, so 0. */
    public int getCount(int adFlag) {
        return 0;
    }

    /** The web pages' config (the landing page's injected script); its server key is not in the tree, so none. */
    public JSONObject getWebConfig() {
        return null;
    }

    /** Whether the device level (memory/CPU) is measured and reported; its server key is not in the tree, so no. */
    public boolean isDeviceLevelEnabled() {
        return false;
    }

    /** Whether the device's remote score is fetched; its server key is not in the tree, so no. */
    public boolean isRemoteConfigEnabled() {
        return false;
    }

    /** Whether the video of the ad type flag starts muted (NativeVideoAdController); its server key is not in the tree, so no. */
    public boolean isMuteEnabled(int adFlag) {
        return false;
    }
}
