package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;

/**
 * Reports one step of an ad (AdInfo's events) to its third-party trackers.
 */
public class AdReporter {

    /** Touch points and the shown area are -999 when there are none. */
    public static void reportAdStep(AdConfig ad, int event, int downX, int downY, int upX, int upY,
                                    int x, int y, int w, int h, String requestId, int reportType, String extra) {
        ReportUtil.reportAdThirdPartyEvent(ad, event, downX, downY, upX, upY, x, y, w, h, null, null, extra);
    }
}
