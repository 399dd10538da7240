package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.v.ReportClient;

import java.util.HashMap;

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

    private static void send(Context context, HashMap<String, String> params) {
        LOG.i("StabilityReporter", String.valueOf(params));
        ReportClient.reportPackage(params, context);
    }

    public static void report(Context context, int status, Record record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "client_load");
        params.put("status", String.valueOf(status));
        params.put("requestMs", String.valueOf(record.requestMs));
        params.put("waitMs", String.valueOf(record.waitMs));
        send(context, params);
    }

    public static void reportClientLoad(Context context, int status, String moduleId, int source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "plugin_load");
        params.put("status", String.valueOf(status));
        params.put("moduleId", moduleId);
        params.put("source", String.valueOf(source));
        send(context, params);
    }

    public static void reportResult(Context context, int result, int code, String version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "plugin_install");
        params.put("result", String.valueOf(result));
        params.put("code", String.valueOf(code));
        params.put("version", version);
        send(context, params);
    }

    public static void reportVersion(Context context, String version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "plugin_version");
        params.put("version", version);
        send(context, params);
    }
}
