/*
 * Builds a load report on a ReportContext: the constructor adds two fixed entries, and chained
 * setters add duration, error code, retry count, network type, scene or every key of a JSON
 * object, each through put.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;

import java.util.Iterator;

import org.json.JSONObject;

public class LoadReportBuilder extends ReportContext {
    public LoadReportBuilder(ReportContext ctx) {
        super(ctx);
        // Values 1 and 2 under these two keys are present in every load report before any setter
        // runs.
        put(decrypt_string.decrypt(new int[]{40614, 209, 208, 249, 214, 212, 201, 193, 212, 195, 213, 213}), 1);
        put(decrypt_string.decrypt(new int[]{63713, 136, 146, 190, 142, 135, 135, 141, 136, 143, 132}), 2);
    }

    public LoadReportBuilder setDuration(long duration) {
        put(decrypt_string.decrypt(new int[]{29261, 46, 34, 62, 57, 18, 57, 36, 32, 40}), duration);
        return this;
    }

    /**
     * A null json adds nothing; otherwise each top-level key is copied with the value opt returns,
     * nested objects and arrays included as they are.
     */
    public LoadReportBuilder putAllFromJson(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys come from outside, so one can match a key a setter uses; the outcome then
                // follows the order of calls to put.
                put(key, json.opt(key));
            }
        }
        return this;
    }

    public LoadReportBuilder setErrorCode(int error_code) {
            put(decrypt_string.decrypt(new int[]{25151, 85, 76, 96, 86, 81, 85, 90, 92, 75, 96, 76, 92, 90, 81, 90}), error_code);
        return this;
    }

    public LoadReportBuilder setRetryCount(int count) {
        put(decrypt_string.decrypt(new int[]{49435, 116, 105, 114, 124, 114, 117, 68, 126, 105, 105, 116, 105, 68, 120, 116, 127, 126}), count);
        return this;
    }

    public LoadReportBuilder setNetworkType(int networkType) {
        put(decrypt_string.decrypt(new int[]{1605, 41, 53, 26, 49, 60, 53, 32}), networkType);
        return this;
    }

    public LoadReportBuilder setScene(int scene) {
        put(decrypt_string.decrypt(new int[]{62266, 89, 86, 83, 89, 81, 101, 72, 95, 75, 101, 78, 67, 74, 95}), scene);
        return this;
    }
}
