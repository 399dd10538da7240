/*
 * Sends three kinds of statistics events through StatReporter. Each method builds a RequestParams
 * with its own event id, adds its numeric arguments and the given ReportContext, and attaches a
 * ReportParams of key-value extras. It then submits the request. The methods share no state and
 * can be called in any order.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;

public class EventReporter {
    public static void reportWithSource(long longParam, int intParam, String source, ReportContext reportContext) {
        RequestParams requestParams = new RequestParams(2020001).putLongParam(longParam).putIntParam(intParam);
        requestParams.putContext(reportContext);
        // Besides the caller's source, the current network status is read from PluginManager's
        // store at the moment of the call.
        requestParams.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{8002, 44, 54}), Integer.valueOf(PluginManager.getInstance().getStore().getNetworkType().getStatus())).put(decrypt_string.decrypt(new int[]{16529, 231, 228}), source));
        StatReporter.report(requestParams);
    }

    public static void reportWithType(long longParam, String source, ReportContext reportContext, int type) {
        RequestParams requestParams = new RequestParams(2020009).putLongParam(longParam);
        requestParams.putContext(reportContext);
        // Unlike the other two methods, no int parameter is set here; type goes into the extras
        // instead.
        requestParams.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{25809, 167, 164}), source).put(decrypt_string.decrypt(new int[]{2873, 79, 92, 75}), Integer.valueOf(type)));
        StatReporter.report(requestParams);
    }

    public static void reportWithStatus(long longParam, int intParam, String status, ReportContext reportContext) {
        RequestParams requestParams = new RequestParams(2020002).putLongParam(longParam).putIntParam(intParam);
        requestParams.putContext(reportContext);
        // Only the status string is added as an extra; no network status is attached.
        requestParams.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{25672, 62, 61}), status));
        StatReporter.report(requestParams);
    }
}
