package com.vivo.mobilead.util;

/**
 * Reports a media's misuse of an ad API (no activity, no params, not initialized, a repeated load):
 * the position, the trace id, the error code and the ad type, load step and media type as the
 * caller gives them.
 */
public class AdErrorReporter {

    public static void report(String positionId, String traceId, String errorCode, String adType, String step, String mediaType) {
        VADLog.w("AdErrorReporter", "position " + positionId + ", error " + errorCode);
        ReportUtil.reportSdkError(positionId, traceId, errorCode, adType, step, mediaType);
    }
}
