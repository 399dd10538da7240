package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache5.ReportContext;
import com.qq.e.comm.plugin.cache5.ReportParams;

/**
 * The page reports of the native ad's web page (start, show, hide, pause, resume, close, url,
 * error), each for a page type. Their stat event ids are not in the tree, so like ReportUtils'
 * timings they are only logged.
 */
public class EventSender {
    private static void log(String what, ReportContext context, int pageType, Object... values) {
        Logger2.logArgs("page " + what, context, pageType, values);
    }

    public static void sendStart(ReportContext context, int pageType) {
        log("start", context, pageType);
    }

    public static void sendShow(ReportContext context, int pageType) {
        log("show", context, pageType);
    }

    public static void sendHide(ReportContext context, int pageType) {
        log("hide", context, pageType);
    }

    public static void sendPause(ReportContext context, int pageType) {
        log("pause", context, pageType);
    }

    public static void sendResume(ReportContext context, int pageType) {
        log("resume", context, pageType);
    }

    public static void sendClose(ReportContext context, int pageType) {
        log("close", context, pageType);
    }

    public static void sendUrl(ReportContext context, int pageType, int code, ReportParams params) {
        log("url", context, pageType, code, params);
    }

    public static void sendError(ReportContext context, int pageType, int errorCode, ReportParams params) {
        log("error", context, pageType, errorCode, params);
    }
}
