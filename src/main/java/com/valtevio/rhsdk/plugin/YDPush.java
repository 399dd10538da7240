package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.PluginFactory;

/**
 * Facade over the channel's push plugin (plugin type 3), loaded by init().
 */
public class YDPush {

    private static YDPush instance;
    private Object pushPlugin;

    private YDPush() {
    }

    public static YDPush getInstance() {
        if (instance == null) {
            instance = new YDPush();
        }
        return instance;
    }

    public void init() {
        pushPlugin = PluginFactory.getInstance().initPlugin(3);
    }
}
