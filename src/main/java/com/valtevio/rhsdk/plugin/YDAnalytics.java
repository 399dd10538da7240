package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.PluginFactory;

/**
 * Facade over the channel's analytics plugin (plugin type 5), loaded by init().
 */
public class YDAnalytics {

    private static YDAnalytics instance;
    private Object analyticsPlugin;

    private YDAnalytics() {
    }

    public static YDAnalytics getInstance() {
        if (instance == null) {
            instance = new YDAnalytics();
        }
        return instance;
    }

    public void init() {
        analyticsPlugin = PluginFactory.getInstance().initPlugin(5);
    }
}
