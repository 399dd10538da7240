package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's runtime state after init: the host's bridges, what the app allows (AdConfigData),
 * the activity tracker, the app's switches and the resource bookkeeping that other parts share.
 */
public final class AdSdkManager {
    /** Type of the host's download bridge. */
    public static final int BRIDGE_DOWNLOAD = 4;

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private final ActivityStateTracker tracker = new ActivityStateTracker();
    private final Map<String, String> resourceMd5 = new HashMap<>();
    private volatile Bridge bridge;
    private volatile Bridge downloadBridge;
    private final AdConfigData adConfig = new AdConfigData();
    private volatile boolean initialized;
    private volatile Application trackedApp;
    private final String deviceId = null;
    // Nothing in the tree sets the values below (the app's init options): they keep these.
    private final String globalParams = null;
    private final String defaultTag = null;
    private final JSONObject slotConfigs = new JSONObject();
    private final JSONObject resourceVersions = new JSONObject();
    private final boolean settingEnabled = true;
    private final boolean featureEnabled = true;
    private final boolean sensorEnabled = true;
    private final boolean crashFilterDisabled = false;
    private final boolean showNotify = true;
    private final boolean adAllowed = true;
    private final boolean privacySet = false;
    private volatile boolean skipPendingLinks;
    private volatile boolean splashFinished;
    private volatile long timestamp = -1L;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getManager() {
        return INSTANCE;
    }

    /**
     * Takes the app context and the host's bridge; the activity tracker is registered with the
     * application it runs with, once.
     */
    public void init(Context context, Bridge hostBridge) {
        AppContext.setContext(context);
        if (hostBridge != null) {
            bridge = hostBridge;
        }
        Context app = AppContext.getContext();
        if (app != trackedApp && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(tracker);
            trackedApp = (Application) app;
        }
        initialized = true;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public Bridge getPluginBridge() {
        return bridge;
    }

    /** A bridge of the given type: the download bridge (4) the start registers, else none. */
    public Bridge getBridge(int type) {
        return type == BRIDGE_DOWNLOAD ? downloadBridge : null;
    }

    public void setDownloadBridge(Bridge bridge) {
        downloadBridge = bridge;
    }

    public Bridge getDownloadBridge() {
        return getBridge(BRIDGE_DOWNLOAD);
    }

    public ActivityStateTracker getActivityTracker() {
        return tracker;
    }

    public Activity getTopActivity() {
        return tracker.getTopActivity();
    }

    /** Tasks for the activity wait for it to go while the tracker follows it. */
    public boolean shouldDefer(Activity activity) {
        return trackedApp != null && tracker.isTracking(activity);
    }

    /**
     * The intent of the service the refresh probes bind to (core.mk.refresh); the host's setting
     * for it is not in the tree, so none.
     */
    public android.content.Intent getConnectionOptions() {
        return null;
    }

    public AdConfigData getAdConfig() {
        return adConfig;
    }

    /** The SDK's build and app config. */
    public SdkConfig getSdkConfig() {
        return SdkConfig.getInstance();
    }

    public String getAppId() {
        return SdkConfig.getAid();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The experiment bucket handed to the live plugin; nothing in the tree sets one, so none. */
    public com.bytedance.sdk.openadsdk.module.live.config.Bucket getBucket() {
        return null;
    }

    /** The app's id, name and package as one JSON string, as the host bridges pass it on. */
    public String getAppInfo() {
        JSONObject info = new JSONObject();
        try {
            // The keys the first commit names these values under elsewhere (BaseReportData's
            // device object, DeviceInfoCollector's app-info report); the app id has none: not sent.
            info.put(decrypt_string.decrypt(new int[]{8281, 52, 54, 61, 60, 53}), SdkConfig.getAppName());
            info.put(decrypt_string.decrypt(new int[]{16217, 41, 56, 58, 50, 56, 62, 60}), SdkConfig.getPackageName());
            info.put(decrypt_string.decrypt(new int[]{21893, 246, 225, 238, 218, 243, 224, 247, 246, 236, 234, 235}), SdkConfig.SDK_VERSION);
        } catch (JSONException ignore) {
            // strings always fit
        }
        return info.toString();
    }

    /** Extra data the app gave at init to send with every report. */
    public String getGlobalParams() {
        return globalParams;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    /** The per-slot counts the device upload sends (nf.cache.DeviceInfoUploader). */
    public CountStore getCountStore() {
        return COUNT_STORE;
    }

    private static final CountStore COUNT_STORE = new CountStore();

    /** Nothing in the tree counts per slot, so every slot's count is 0. */
    public static class CountStore {
        public int getCount(String slot) {
            return 0;
        }
    }

    public JSONObject getSlotConfigs() {
        return slotConfigs;
    }

    /** Versions of the resource packages the settings announce, by package name. */
    public JSONObject getResourceVersions() {
        return resourceVersions;
    }

    public void recordMd5(String name, String md5) {
        if (name == null) {
            return;
        }
        synchronized (resourceMd5) {
            resourceMd5.put(name, md5);
        }
    }

    public void register(String name, String version, String url, JSONObject extra) {
        if (name == null) {
            return;
        }
        // ResourceCacheManager reads an entry's versions under hidden keys the tree doesn't give
        // for these values, and nothing reads the url or extra: the entry records the name only.
        try {
            resourceVersions.put(name, new JSONObject());
        } catch (JSONException ignore) {
            // a named entry always fits
        }
    }

    public boolean isDebugMode() {
        return SdkConfig.isDebugEnabled();
    }

    public boolean isLogEnabled() {
        return SdkConfig.isDebugEnabled();
    }

    /** Whether ads run at all, as the app's config says. */
    public boolean isEnabled() {
        AdConfigData config = adConfig;
        return config == null || config.isEnabled();
    }

    public boolean isEnabled(Context context) {
        return context != null && isEnabled();
    }

    /** Same as isEnabled(), with the given default before init. */
    public boolean isEnabled(boolean defValue) {
        return initialized ? isEnabled() : defValue;
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public boolean isAvailable(Context context) {
        return initialized && context != null;
    }

    public boolean canShow(Context context) {
        return isAvailable(context) && adAllowed && isEnabled();
    }

    public boolean isPrivacySet(Context context) {
        return context != null && privacySet;
    }

    public boolean isAdAllowed() {
        return adAllowed;
    }

    public boolean isSettingEnabled() {
        return settingEnabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public boolean isCrashFilterDisabled() {
        return crashFilterDisabled;
    }

    /** Whether downloads show a notification. */
    public boolean isShowNotify() {
        return showNotify;
    }

    /** Network types on which the app doesn't want downloads without asking: nothing sets one. */
    public boolean isRestrictedNetwork(int netType) {
        return false;
    }

    public boolean isAdType4Supported(Context context) {
        return isAdTypeSupported(context, 4);
    }

    public boolean isAdType7Supported(Context context) {
        return isAdTypeSupported(context, 7);
    }

    /** Nothing in the tree marks an ad type unsupported. */
    private boolean isAdTypeSupported(Context context, int type) {
        return context != null;
    }

    public boolean shouldSkipPendingLinks() {
        return skipPendingLinks;
    }

    public void setSkipPendingLinks(boolean skip) {
        skipPendingLinks = skip;
    }

    public void setSplashFinished(boolean finished) {
        splashFinished = finished;
    }

    /** Time of the last native video start, -1 when none is running. */
    public void setTimestamp(long time) {
        timestamp = time;
    }
}
