package com.bytedance.diagnostics.hook;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends crash reports to the collection endpoint as a JSON POST on a background thread. Until an
 * endpoint is set, or when sending fails, the report stays pending (at most 20 are kept).
 */
public class ReportSender {
    private static final int MAX_PENDING = 20;
    private static final ReportSender INSTANCE = new ReportSender();

    private final List<JSONObject> pending = new ArrayList<>();
    private volatile String endpoint;

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    public void setEndpoint(String url) {
        endpoint = url;
    }

    public void sendReport(final JSONObject report) {
        if (report == null) {
            return;
        }
        final String url = endpoint;
        if (url == null) {
            keep(report);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!post(url, report)) {
                    keep(report);
                }
            }
        }, "crash-report-sender");
        thread.setDaemon(true);
        thread.start();
    }

    private void keep(JSONObject report) {
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(report);
        }
    }

    private static boolean post(String url, JSONObject report) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = report.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
