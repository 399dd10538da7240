package com.valtevio.rhsdk;

/**
 * The share plugin of a channel.
 */
public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 4;

    void share(YDShareParams params);
}
