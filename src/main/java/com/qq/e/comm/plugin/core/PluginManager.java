/*
 * Holds process-wide plugin state in a lazily created singleton. start builds that state from a
 * config JSONObject while holding the instance lock: the application context, host-app info,
 * device info, start info taken from an int and a string in the config, a ConfigManager, and the
 * config itself. onLoaded must follow start; it initialises device info, reports a load value,
 * then runs the version check over the stored config. The getters return fields directly and give
 * null before start, and three of them return the same ConfigManager.
 */
package com.qq.e.comm.plugin.core;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.device.HostAppInfo;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.core.refresh.PluginStartInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 插件上下文的收集器
 */
public class PluginManager {

    /**
     * This is written only in initialize, so processConfig reads null if it runs before start.
     */
    private volatile JSONObject core_plugin_config;
    private volatile HostAppInfo ad_info;
    private volatile PluginStartInfo ad_request_info;
    private volatile DeviceInfo dev_info;
    private volatile ConfigManager config_manager;
    private volatile Context context;


    private PluginManager() {
    }

    private void applyConfig(JSONObject pluginConfig) {

    }

    private void checkConfig(JSONObject pluginConfig) {

    }

    /**
     * Calling this before start throws NullPointerException, because dev_info is still null. The
     * argument feeds only the load report; the version check uses the config stored by start.
     */
    public void onLoaded(JSONObject pluginConfig) {
        dev_info.init();
        reportLoadResult(pluginConfig);
        processConfig();
    }
    private void initialize(Context ctx, JSONObject json) {
        // Storing the application context stops this singleton from holding on to a short-lived
        // context such as an Activity.
        this.context = ctx.getApplicationContext();
        this.ad_info = new HostAppInfo(
                json.optString(decrypt_string.decrypt(new int[]{64780, 109, 124, 124, 69, 104})),
                ctx,
                json.optString(decrypt_string.decrypt(new int[]{27738, 42, 52}))
        );
        this.dev_info = new DeviceInfo(this.context);
        this.ad_request_info = new PluginStartInfo(
                json.optInt(decrypt_string.decrypt(new int[]{47458, 18, 20})),
                json.optString(decrypt_string.decrypt(new int[]{5616, 131, 153, 151}))
        );
        // This receives the field set above, so it must stay after the context assignment.
        this.config_manager = new ConfigManager(this.context);
        this.core_plugin_config = json;
    }

    private void processConfig() {
        checkConfig(this.core_plugin_config);
        reportVersionStatus(this.core_plugin_config);
        applyConfig(this.core_plugin_config);
    }

    private void reportLoadResult(JSONObject pluginConfig) {
        if (pluginConfig == null) {
            return;
        }
        // optInt falls back to -1 when the key is missing or not numeric, so the report is still
        // sent, carrying -1.
        final int events = pluginConfig.optInt(decrypt_string.decrypt(new int[]{44980, 199, 215, 198}), -1);
        StatReporter.reportValue(1440000, null, Integer.valueOf(events));
    }

    public Context getAppContext() {
        return this.context;
    }

    public HostAppInfo getLoader() {
        return ad_info;
    }

    public DeviceInfo getStore() {
        return dev_info;
    }

    public PluginStartInfo getConfig() {
        return ad_request_info;
    }

    public ConfigManager getHelper() {
        return config_manager;
    }

    public ConfigManager getConfigManager() {
        return config_manager;
    }

    public ConfigManager getSdkConfig() {
        return config_manager;
    }

    public Context getContext() {
        return this.context;
    }

    public DeviceInfo getDeviceInfo() {
        return dev_info;
    }
    /**
     * The JVM initialises InstanceHolder once, on first access, so every caller gets the same
     * instance without explicit locking.
     */
    public static PluginManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * This always returns true. Calling it again replaces all state, and exceptions from
     * initialize, such as one from a null context, propagate to the caller.
     */
    public boolean start(Context context, JSONObject pluginConfig) {
        synchronized (this) {
            initialize(context, pluginConfig);
        }
        return true;
    }

    private static final class InstanceHolder {
        private static PluginManager instance = new PluginManager();
    }

    /**
     * 插件版本异常时上报：1 超过 10000，2 低于内置版本，3 无内置版本
     */
    private void reportVersionStatus(JSONObject pluginConfig) {
        int buildInReport;
        // Code 1 is sent for any version above 10000. Otherwise, with a built-in version of 500,
        // plugin version 400 sends code 2 and plugin version 600 returns without reporting; with a
        // built-in version of 0, plugin version 600 sends code 3.
        if (ad_request_info.getPluginVersion() > 10000) {
            buildInReport = 1;
        } else if (ad_request_info.getPluginVersion() < SDKStatus.getBuildInPluginVersion()) {
            buildInReport = 2;
        } else if (SDKStatus.getBuildInPluginVersion() > 0) {
            return;
        } else {
            buildInReport = 3;
        }
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{23224, 213, 203, 223}), pluginConfig.optString(decrypt_string.decrypt(new int[]{33320, 94, 73, 91})));
        params.put(decrypt_string.decrypt(new int[]{1523, 151, 146, 135, 146}), DeviceUtil.getReportValue());
        StatReporter.reportWithParams(9120028, null, Integer.valueOf(buildInReport), params);
    }
}
