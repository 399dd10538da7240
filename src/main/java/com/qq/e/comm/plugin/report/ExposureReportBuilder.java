/*
 * Builds an exposure report on a ReportContext, marking it with a fixed entry at construction and
 * offering chained setters for duration and outcome.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;

public class ExposureReportBuilder extends ReportContext {
    public ExposureReportBuilder(ReportContext context) {
        super(context);
        // Every exposure report carries the value 1 under this key from the start.
        put(decrypt_string.decrypt(new int[]{49004, 8, 9, 9, 28, 0, 5, 2, 7, 51, 31, 15, 9, 2, 9}), 1);
    }

    public ExposureReportBuilder setDuration(long duration) {
        put(decrypt_string.decrypt(new int[]{62990, 109, 97, 125, 122, 81, 122, 103, 99, 107}), duration);
        return this;
    }

    public ExposureReportBuilder setSuccess(boolean success) {
        // Success maps to 3 and failure to 1.
        put(decrypt_string.decrypt(new int[]{30170, 190, 191, 191, 170, 182, 179, 180, 177, 133, 174, 163, 170, 191}),
                success ? 3 : 1);
        return this;
    }
}
