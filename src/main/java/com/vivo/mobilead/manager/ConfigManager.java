package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.util.ClientInfo;

import org.json.JSONObject;

/**
 * Holds the server config in use. A parsed config takes effect at once: its version is stored for
 * the next requests and its switches are applied.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile ConfigModel serverConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigModel parseConfig(JSONObject configJson) {
        ConfigModel model = ConfigModel.fromJson(configJson);
        if (configJson != null) {
            serverConfig = model;
            SettingsManager.getInstance().setVersion(model.getVersion());
            ClientInfo.getInstance().setExtraParamEnabled(model.isExtraParamEnabled());
        }
        return model;
    }

    /** The config in use, null until one was fetched. */
    public ConfigModel getServerConfig() {
        return serverConfig;
    }
}
