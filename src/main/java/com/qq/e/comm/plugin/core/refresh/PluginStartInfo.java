package com.qq.e.comm.plugin.core.refresh;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;

/**
 * What the loader tells the plugin at start: the version of the plugin it loaded and the app id
 * it loaded it for; with the host's channel and the plugin's settings as asked by the request
 * code.
 */
public class PluginStartInfo {
    private final int pluginVersion;
    private final String appId;

    public PluginStartInfo(int pluginVersion, String appId) {
        this.pluginVersion = pluginVersion;
        this.appId = appId;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public int getVersionCode() {
        return pluginVersion;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The host's channel number, 0 when it set none.
     */
    public int getChannelId() {
        Integer channel = GlobalSetting.getChannel();
        return channel == null ? 0 : channel;
    }

    public int getInt(String key, int defValue) {
        return PluginManager.getInstance().getHelper().getInt(key, defValue);
    }
    /**
     * The placement and ad type the poll report names. The plugin's request info carries none
     * (it is made from the plugin version and app id only), so both are unset (null).
     */
    public String getPosId() {
        return null;
    }

    public Integer getAdType() {
        return null;
    }
}
