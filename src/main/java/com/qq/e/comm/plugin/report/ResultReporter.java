/*
 * Reports an ad's load result through StatReporter, computing a 0, 1 or 2 outcome from the ad and
 * sending it with a private builder that adds one fixed entry.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.AdLoadUtil;

public class ResultReporter {

    /**
     * Nothing is sent for a null adData. Special-type ads report 0; otherwise delay is checked
     * first, giving 2, then any match gives 1, and 0 otherwise.
     */
    public static void reportResult(int eid, ReportContext ctx, AdData adData) {
        if (adData != null) {
            int res = 0;
            if (!adData.isSpecialType()) {
                int av = 0;
                if (AdLoadUtil.isDelayed(adData)) {
                    av = 2;
                } else if (AdLoadUtil.isAnyMatch(adData)) {
                    av = 1;
                }
                res = av;
            }
            InitReportBuilder builder = new InitReportBuilder(ctx);
            StatReporter.report(eid, builder, res, null);
        }
    }

    private static class InitReportBuilder extends ReportContext {
        public InitReportBuilder(ReportContext ctx) {
            super(ctx);
            // Every report from this builder carries 3 under this key.
            put(decrypt_string.decrypt(new int[]{34630, 49, 62, 25, 53, 34, 45, 25, 43, 35, 50, 46, 41, 34}), 3);
        }
    }
}
