package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;

/**
 * The page reports of the ad's web pages, each for a page type: start (before the page's url
 * loads), show, hide, pause, resume, close, url and error (the native ad's page, type 0; the
 * full-screen end page, type 3, sends start, show and error, its show failure 9001, as the native
 * page sends its own), and the end page's load success/fail, show success, no result and not
 * shown. Their stat event ids are not in the tree, so like ReportUtils' timings they are only
 * logged.
 */
public class EventSender {
    private static void log(String what, ReportContext context, int pageType, Object... values) {
        Logger.logArgs("page " + what, context, pageType, values);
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

    public static void reportLoadSuccess(ReportContext context, int pageType) {
        log("load success", context, pageType);
    }

    public static void reportLoadFail(ReportContext context, int pageType, int errorCode, ReportParams params) {
        log("load fail", context, pageType, errorCode, params);
    }

    public static void reportShowSuccess(ReportContext context, int pageType) {
        log("show success", context, pageType);
    }

    public static void reportNoResult(ReportContext context, int pageType) {
        log("no result", context, pageType);
    }

    public static void reportNotShown(ReportContext context, int pageType) {
        log("not shown", context, pageType);
    }
}
