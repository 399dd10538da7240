package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.v.ReportClient;

/**
 * Reports how the SDK's client loaded (status, timings) and how plugin installs went.
 */
public class StabilityReporter {

    /** The timings of one client load, in milliseconds. */
    public static class Record {
        public long requestMs;
        public long waitMs;
        public long costMs;

        @Override
        public String toString() {
            return "Record{requestMs=" + requestMs + ", waitMs=" + waitMs + ", costMs=" + costMs + "}";
        }
    }

    /**
     * Each report goes out as the union SDK's own reports do (ReportClient.reportEvent: the report
     * id, then its values in order); the report ids are guessed: the tree names none.
     */
    public static void report(Context context, int status, Record record) {
        ReportClient.reportEvent(context, "client_load", String.valueOf(status),
                String.valueOf(record.requestMs), String.valueOf(record.waitMs));
    }

    public static void reportClientLoad(Context context, int status, String moduleId, int source) {
        ReportClient.reportEvent(context, "plugin_load", String.valueOf(status), moduleId, String.valueOf(source));
    }

    public static void reportResult(Context context, int result, int code, String version) {
        ReportClient.reportEvent(context, "plugin_install", String.valueOf(result), String.valueOf(code), version);
    }

    public static void reportVersion(Context context, String version) {
        ReportClient.reportEvent(context, "plugin_version", version);
    }
}
