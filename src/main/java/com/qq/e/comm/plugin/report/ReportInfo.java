package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.request.AdType;

/**
 * What an ad load and its reports name a request by: its ad type and placement.
 */
public class ReportInfo {
    public AdType adType;
    public String placementId;

    public ReportInfo(AdType adType, String placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }
}
