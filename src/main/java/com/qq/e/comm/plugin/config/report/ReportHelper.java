/*
 * Each report method hands a fixed label and its arguments to log, which writes one line under
 * PageLoader's tag. Callers need only a ReportContext whose text form is useful.
 */
package com.qq.e.comm.plugin.config.report;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.ads.comm.plugin.util.Logger;

/**
 * The page loader's load reports (start, cache request, response, finish, error, result). Their
 * event ids are not in the tree, so like ads.util.ReportUtils' timings they are only logged.
 */
class ReportHelper {
    /**
     * The label, the context and each value are joined by single spaces, and nulls print as
     * "null". Example: reportRequest(ctx, 3000, p) logs "request", then ctx's text, then "3000",
     * then p's text.
     */
    private static void log(String what, ReportContext context, Object... values) {
        StringBuilder sb = new StringBuilder(what).append(' ').append(context);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        Logger.logMessage(PageLoader.TAG, sb.toString());
    }

    static void reportLoadStart(ReportContext context) {
        log("loadStart", context);
    }

    static void reportRequest(ReportContext context, int timeout, ReportParams params) {
        log("request", context, timeout, params);
    }

    static void reportResponse(ReportContext context, int timeout, ReportParams params) {
        log("response", context, timeout, params);
    }

    static void reportFinish(ReportContext context, int source, ReportParams params) {
        log("finish", context, source, params);
    }

    static void reportError(ReportContext context, int timeout, Object page, ReportParams params) {
        log("error", context, timeout, page, params);
    }

    /**
     * The boolean and int arguments are boxed into the varargs and print as true/false and
     * decimal.
     */
    static void reportLoadResult(ReportContext context, boolean enabled, int pageSize, boolean hasCache, int size) {
        log("result", context, enabled, pageSize, hasCache, size);
    }
}
