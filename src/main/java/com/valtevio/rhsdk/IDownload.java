package com.valtevio.rhsdk;

/**
 * The download plugin of a channel.
 */
public interface IDownload extends IPlugin {
    int PLUGIN_TYPE = 6;

    void download(String url, boolean resume, boolean usedns);
}
