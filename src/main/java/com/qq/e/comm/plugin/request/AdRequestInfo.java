package com.qq.e.comm.plugin.request;

/**
 * The position and ad type a load request is for, as the install filter and its reports name it.
 */
public class AdRequestInfo {
    private final String posId;
    private final AdType adType;

    public AdRequestInfo(String posId, AdType adType) {
        this.posId = posId;
        this.adType = adType;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }
}
