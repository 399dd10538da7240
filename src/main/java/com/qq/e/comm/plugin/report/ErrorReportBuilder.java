/*
 * Collects error-report fields on top of a ReportContext: each setter stores one value under a
 * fixed decoded key through put and returns this, so calls can be chained before the builder is
 * handed on.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;

public class ErrorReportBuilder extends ReportContext {
    public ErrorReportBuilder(ReportContext ctx) {
        // Passes ctx to the ReportContext constructor; setters then add to whatever that context
        // holds.
        super(ctx);
    }

    public ErrorReportBuilder setDuration(long duration) {
        put(decrypt_string.decrypt(new int[]{54885, 6, 10, 22, 17, 58, 17, 12, 8, 0}), duration);
        return this;
    }

    public ErrorReportBuilder setSuccess(boolean success) {
        // Success is stored as 1 and failure as 2, not as 1 and 0.
        put(decrypt_string.decrypt(new int[]{30501, 68, 80, 81, 74, 65, 74, 82, 75, 73, 74, 68, 65}), success ? 1 : 2);
        return this;
    }

    public ErrorReportBuilder setErrorCode(int errorCode) {
        put(decrypt_string.decrypt(new int[]{39422, 159, 157, 138, 145, 140}), errorCode);
        return this;
    }

    public ErrorReportBuilder setRetryCount(int count) {
        put(decrypt_string.decrypt(new int[]{46897, 80, 82, 69, 94, 67, 110, 82, 94, 85, 84}), count);
        return this;
    }

    public ErrorReportBuilder setNetworkType(int networkType) {
        put(decrypt_string.decrypt(new int[]{31348, 16, 29, 21, 24, 27, 19, 43, 0, 13, 4, 17}), networkType);
        return this;
    }

    public ErrorReportBuilder setScene(int scene) {
        put(decrypt_string.decrypt(new int[]{43029, 113, 122, 98, 123, 121, 122, 116, 113, 74, 102, 118, 112, 123, 112}), scene);
        return this;
    }
}
