package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.request.AdType;

/**
 * What the load reports name a request by: its ad type and placement.
 */
public class ReportInfo {
    public AdType adType;
    public String placementId;

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }
}
