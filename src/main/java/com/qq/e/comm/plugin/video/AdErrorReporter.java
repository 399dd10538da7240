package com.qq.e.comm.plugin.video;

import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.addata.AdData;

/**
 * The report of a player error after the ad's video completed. Its stat event id is not in the
 * tree, so it is only logged.
 */
public class AdErrorReporter {
    public static void report(AdData ad) {
        Logger.logArgs("video error after completion", ad == null ? null : ad.getTraceId());
    }
}
