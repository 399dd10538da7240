/*
 * Builds and sends stat events for handler chains, using the report parameters stored in an
 * AdContext.
 */
package com.qq.e.comm.plugin.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;

public class ReportHelper {

    static void reportDuration(int code, long startTime, AdContext context) {
        // A start time of zero or less sends nothing. For example, a start of 1000 and a current
        // time of 1450 report 450 under the given code.
        if (startTime <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        RequestParams params = new RequestParams(code);
        params.putContext(context.reportParams);
        params.putLongParam(currentTime - startTime);
        StatReporter.report(params);
    }

    static void reportBase(AdContext context) {
        // The event carries the context's report params, extras and sign under code 4000000.
        ReportEvent event = new ReportEvent(4000000);
        event.setContext(context.reportParams);
        event.setParams(context.reportExt);
        event.setSign(context.reportSign);
        ReportParams params = new ReportParams();
        Integer resultCode = context.reportCode;
        params.put(decrypt_string.decrypt(new int[]{48575, 214, 205}), resultCode);
        StatReporter.report(event);
    }

    static void reportResult(Boolean success, int code, AdContext context) {
        int reportCode;
        // Three outcomes: null sends 4000001, true sends success 4000002 with the code, and false
        // sends 4000003.
        if (success == null) {
            reportCode = 4000001;
        } else if (success) {
            StatReporter.reportSuccess(4000002, context.reportParams, Integer.valueOf(code));
            return;
        } else {
            reportCode = 4000003;
        }
        StatReporter.report(reportCode, context.reportParams);
    }

    static void reportFlag(boolean flag, int code, AdContext context) {
        // ChainRunner calls this with false at the start of every run. On that path, 1101008 with
        // the ad status is added when the ad needs load time and is valid.
        if (flag) {
            StatReporter.reportSuccess(1101002, context.reportParams, Integer.valueOf(code));
        } else {
            StatReporter.report(1101001, context.reportParams);
            AdData adData = context.adData;
            if (adData != null && adData.needsAdLoadTime() && adData.isValid()) {
                StatReporter.report(1101008, context.reportParams, Integer.valueOf(adData.getStatus()));
            }
        }
    }
}
