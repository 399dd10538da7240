package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

/**
 * The SDK section of the latest server config, kept in memory; a null update clears it.
 */
class SdkStore extends JsonModel {
    SdkStore() {
        super();
    }

    void update(JSONObject sdkConfig) {
        this.json = sdkConfig == null ? new JSONObject() : sdkConfig;
    }
}
