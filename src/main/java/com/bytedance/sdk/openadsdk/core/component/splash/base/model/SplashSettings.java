package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * One splash load request as the load controller and its loaders read it: the slot's code id, its
 * cache entry (the ad slot the request is made for), the request's stats record, the request info
 * and load options handed on to the result, and the type and expiry a failed cache load stamps on
 * it. Written from its callers (SplashLoadController, SplashAdLoader, SplashRequester); nothing in
 * the tree builds one yet.
 */
public class SplashSettings {
    private final String codeId;
    private final AdCacheEntry adSlot;
    private final StatsRecord requestParams;
    private String requestInfo;
    private int loadOptions;
    private int type = -1;
    private long expireTime;

    public SplashSettings(String codeId, AdCacheEntry adSlot, StatsRecord requestParams) {
        this.codeId = codeId;
        this.adSlot = adSlot;
        this.requestParams = requestParams;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdCacheEntry getAdSlot() {
        return adSlot;
    }

    /** The same entry as getAdSlot, under the load controller's name. */
    public AdCacheEntry getCacheEntry() {
        return adSlot;
    }

    public StatsRecord getRequestParams() {
        return requestParams;
    }

    /** The same record as getRequestParams, under the load controller's name. */
    public StatsRecord getStatsRecord() {
        return requestParams;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public int getLoadOptions() {
        return loadOptions;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
