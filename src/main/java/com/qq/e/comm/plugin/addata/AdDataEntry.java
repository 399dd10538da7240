package com.qq.e.comm.plugin.addata;

import org.json.JSONObject;

/**
 * The extra resource an ad carries (AdData.parseExtraInfo): the app it belongs to, its data, and
 * the resource's URL, MD5 and type.
 */
public class AdDataEntry {
    public final String appId;
    public final JSONObject data;
    public final String resourceUrl;
    public final String resourceMd5;
    public final String resourceType;

    public AdDataEntry(String appId, JSONObject data, String resourceUrl, String resourceMd5, String resourceType) {
        this.appId = appId;
        this.data = data;
        this.resourceUrl = resourceUrl;
        this.resourceMd5 = resourceMd5;
        this.resourceType = resourceType;
    }
}
