package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * The result of an ad's report request (status, duration, error). Its event id is not in the tree,
 * so like the other unnamed reports it is only logged.
 */
class ReportSender {
    static void send(List<String> paths, String posId, AdRequestInfo info, Map<String, Object> params, Object extra) {
        Logger.logMessage(posId, String.valueOf(params));
    }
}
