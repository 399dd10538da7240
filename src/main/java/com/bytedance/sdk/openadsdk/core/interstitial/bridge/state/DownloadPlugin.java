package com.bytedance.sdk.openadsdk.core.interstitial.bridge.state;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

/**
 * Written from its caller (the download helper puts the plugin data of an event tag into the
 * download's extra): the download plugin of one event tag, built with the caller's extras for an
 * ad. What a tag's plugin adds to that data is not in the tree, so its data is the extras it was
 * given.
 */
public class DownloadPlugin {
    private static final DownloadPlugin INSTANCE = new DownloadPlugin();

    private JSONObject extras;

    public static DownloadPlugin getInstance() {
        return INSTANCE;
    }

    public DownloadPlugin getPlugin(String tag) {
        return new DownloadPlugin();
    }

    public DownloadPlugin setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    public DownloadPlugin build(AdData ad) {
        return this;
    }

    public JSONObject getData() {
        return extras;
    }
}
