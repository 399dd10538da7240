package com.qq.e.comm.plugin.loader;

/** The downloadable plugins and the id their load reports carry (the id is not in the tree: none). */
public enum PluginConfig {
    ENABLER(null);

    public final String pluginId;

    PluginConfig(String pluginId) {
        this.pluginId = pluginId;
    }
}
