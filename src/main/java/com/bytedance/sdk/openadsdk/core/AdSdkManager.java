package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's runtime state after init: the host's bridges, what the app allows (AdConfigData),
 * the activity tracker, the app's switches and the resource bookkeeping that other parts share.
 */
public final class AdSdkManager {
    /** Type of the host's download bridge. */
    public static final int BRIDGE_DOWNLOAD = 4;

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private final ActivityStateTracker tracker = new ActivityStateTracker();
    private final SparseArray<Bridge> bridges = new SparseArray<>();
    private final Map<String, String> resourceMd5 = new HashMap<>();
    private final Set<Integer> restrictedNetworks = new HashSet<>();
    private final Set<Integer> unsupportedAdTypes = new HashSet<>();
    private volatile Bridge bridge;
    private volatile AdConfigData adConfig = new AdConfigData();
    private volatile boolean initialized;
    private volatile boolean trackerRegistered;
    private volatile String deviceId;
    private volatile String globalParams;
    private volatile String defaultTag;
    private volatile JSONObject slotConfigs = new JSONObject();
    private volatile JSONObject resourceVersions = new JSONObject();
    private volatile boolean logEnabled;
    private volatile boolean settingEnabled = true;
    private volatile boolean featureEnabled = true;
    private volatile boolean sensorEnabled = true;
    private volatile boolean crashFilterDisabled;
    private volatile boolean showNotify = true;
    private volatile boolean adAllowed = true;
    private volatile boolean privacySet;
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
     * application once.
     */
    public void init(Context context, Bridge hostBridge) {
        AppContext.setContext(context);
        if (hostBridge != null) {
            bridge = hostBridge;
        }
        Context app = AppContext.getContext();
        if (!trackerRegistered && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(tracker);
            trackerRegistered = true;
        }
        initialized = true;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public Bridge getPluginBridge() {
        return bridge;
    }

    /** A bridge of the given type that the host registered, or null. */
    public Bridge getBridge(int type) {
        synchronized (bridges) {
            return bridges.get(type);
        }
    }

    public Bridge getDownloadBridge() {
        return getBridge(BRIDGE_DOWNLOAD);
    }

    public void setBridge(int type, Bridge typed) {
        synchronized (bridges) {
            if (typed == null) {
                bridges.remove(type);
            } else {
                bridges.put(type, typed);
            }
        }
    }

    public ActivityStateTracker getActivityTracker() {
        return tracker;
    }

    public Activity getTopActivity() {
        return tracker.getTopActivity();
    }

    /** Tasks for the activity wait for it to go while the tracker follows it. */
    public boolean shouldDefer(Activity activity) {
        return trackerRegistered && tracker.isTracking(activity);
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

    public void setAdConfig(AdConfigData config) {
        adConfig = config == null ? new AdConfigData() : config;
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

    public void setDeviceId(String id) {
        deviceId = id;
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

    public void setGlobalParams(String params) {
        globalParams = params;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public void setDefaultTag(String tag) {
        defaultTag = tag;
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

    public void setSlotConfigs(JSONObject configs) {
        slotConfigs = configs == null ? new JSONObject() : configs;
    }

    /** Versions of the resource packages the settings announce, by package name. */
    public JSONObject getResourceVersions() {
        return resourceVersions;
    }

    public void setResourceVersions(JSONObject versions) {
        resourceVersions = versions == null ? new JSONObject() : versions;
    }

    public void recordMd5(String name, String md5) {
        if (name == null) {
            return;
        }
        synchronized (resourceMd5) {
            resourceMd5.put(name, md5);
        }
    }

    public String getMd5(String name) {
        synchronized (resourceMd5) {
            return resourceMd5.get(name);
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
        return logEnabled || SdkConfig.isDebugEnabled();
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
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

    public void setPrivacySet(boolean set) {
        privacySet = set;
    }

    public boolean isAdAllowed() {
        return adAllowed;
    }

    public void setAdAllowed(boolean allowed) {
        adAllowed = allowed;
    }

    public boolean isSettingEnabled() {
        return settingEnabled;
    }

    public void setSettingEnabled(boolean enabled) {
        settingEnabled = enabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
    }

    public boolean isCrashFilterDisabled() {
        return crashFilterDisabled;
    }

    public void setCrashFilterDisabled(boolean disabled) {
        crashFilterDisabled = disabled;
    }

    /** Whether downloads show a notification. */
    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean show) {
        showNotify = show;
    }

    /** Network types on which the app doesn't want downloads without asking. */
    public boolean isRestrictedNetwork(int netType) {
        synchronized (restrictedNetworks) {
            return restrictedNetworks.contains(netType);
        }
    }

    public void setRestrictedNetworks(int... types) {
        synchronized (restrictedNetworks) {
            restrictedNetworks.clear();
            if (types != null) {
                for (int type : types) {
                    restrictedNetworks.add(type);
                }
            }
        }
    }

    public boolean isAdType4Supported(Context context) {
        return isAdTypeSupported(context, 4);
    }

    public boolean isAdType7Supported(Context context) {
        return isAdTypeSupported(context, 7);
    }

    private boolean isAdTypeSupported(Context context, int type) {
        synchronized (unsupportedAdTypes) {
            return context != null && !unsupportedAdTypes.contains(type);
        }
    }

    public void setAdTypeSupported(int type, boolean supported) {
        synchronized (unsupportedAdTypes) {
            if (supported) {
                unsupportedAdTypes.remove(type);
            } else {
                unsupportedAdTypes.add(type);
            }
        }
    }

    public boolean shouldSkipPendingLinks() {
        return skipPendingLinks;
    }

    public void setSkipPendingLinks(boolean skip) {
        skipPendingLinks = skip;
    }

    public boolean isSplashFinished() {
        return splashFinished;
    }

    public void setSplashFinished(boolean finished) {
        splashFinished = finished;
    }

    /** Time of the last native video start, -1 when none is running. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }
}
