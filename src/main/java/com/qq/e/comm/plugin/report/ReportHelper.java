/*
 * Sends ad reports and logs, and records their HTTP outcome. The public sendReport and sendLog,
 * like the private helpers, hand their arguments to gdtadv with fixed selector numbers.
 * ReportListener is the HTTP callback: it times a request from a given start, classifies the
 * response and forwards a result record to ReportSender. It then notifies an optional
 * ReportCallback. Two compiled patterns and a key set are static state shared by all calls.
 */
package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import yaq.gdtadv;

public class ReportHelper {

    private static String getToken() {
        return (String) gdtadv.getobjresult(544, 1);
    }

    private static String getTokenFor(String path) {
        return (String) gdtadv.getobjresult(545, 1, path);
    }

    @Deprecated
    private static final Pattern trackPattern = Pattern.compile(
            decrypt_string.decrypt(new int[]{32891,37,19,15,15,11,39,65,84,84,13,39,85,28,31,15,39,85,10,10,39,85,24,20,22,84,28,31,15,36,8,15,26,15,8,39,85,29,24,28,39,68,13,18,30,12,18,31,70,83,32,37,93,38,81,82,85,81}));
    /**
     * Compiled once at class load; a malformed pattern would fail class initialisation.
     */
    private static final Pattern urlPattern = Pattern.compile(
            decrypt_string.decrypt(new int[]{60585,135,131,242,150,143,244,223,192,204,222,192,205,148,129,242,247,143,244,131,128,135,131}));

    public static void sendReport(int type, int code, int subCode,
                                  int count, int size, int extra, AdData ad, ReportCallback callback) {
         gdtadv.getVresult(546, 1, type, code, subCode, count, size, extra, ad, callback);
    }

    private static void reportEvent(AdData ad, ReportContext context) {
         gdtadv.getVresult(547, 1, ad, context);
    }

    private static void reportRequest(HttpRequest request, AdData ad) {
         gdtadv.getVresult(548, 1, request, ad);
    }

    public static void sendLog(String type, AdData ad, String traceId, int num, ReportCallback callback) {
         gdtadv.getVresult(549, 1, type, ad, traceId, num, callback);
    }

    private static void sendTrace(String type, String path, AdData ad, String traceId, int num, ReportCallback callback) {
         gdtadv.getVresult(550, 1, type, path, ad, traceId, num, callback);
    }

    @Deprecated
    private static void sendBatch(String posId, List<String> params, AdData ad, ReportCallback callback) {
         gdtadv.getVresult(551, 1, posId, params, ad, callback);
    }

    private static boolean isReportable(AdData ad) {
        return gdtadv.getZresult(552, 1, ad);
    }

    /**
     * Static, so keys added here persist for the life of the process and are shared by all
     * callers.
     */
    private static final Set<String> reportedKeys = new HashSet();

    private static class ReportListener implements HttpCallback {

        private final List<String> paths;
        private final AdData ad;
        private final String adId;
        private final long startTime;
        private final AdRequestInfo reporter;
        private final ReportCallback callback;

        /**
         * ad must be non-null because its placement id and source are read here. The placement id
         * is stored directly and also inside the AdRequestInfo used for the result report.
         */
        ReportListener(List<String> paths, AdData ad, long startTime, ReportCallback callback) {
            this.paths = paths;
            this.adId = ad.getPlacementId();
            this.ad = ad;
            this.reporter = new AdRequestInfo(ad.getPlacementId(), ad.getAdSource());
            this.startTime = startTime;
            this.callback = callback;
        }

        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            // A null response is treated as status 0, which falls into the failure branch.
            int status = response == null ? 0 : response.getStatusCode();
            // Both 200 and 204 count as success; a 302 or 500, for example, reports the failure
            // message with that status.
            if (status == 200 || status == 204) {
                reportResult(paths, adId, decrypt_string.decrypt(new int[]{13885}), reporter, (int) (System.currentTimeMillis() - startTime), status);
                if (callback != null) {
                    callback.onSuccess();
                }
                // After a success, a non-empty md5 on the ad triggers one further HttpHelper
                // request with that value; null or empty skips it.
                if (!TextUtils.isEmpty(ad.getMd5())) {
                    HttpHelper.request(ad.getMd5());
                }
            } else {
                reportResult(paths, adId, decrypt_string.decrypt(new int[]{3601,89,101,101,97,66,101,112,101,100,98,49,116,99,99,126,99}),
                        reporter, (int) (System.currentTimeMillis() - startTime), status);
                if (callback != null) {
                    // An HTTP status failure has no exception, so null is passed alongside the
                    // status.
                    callback.onError(status, null);
                }
            }
        }

        @Override
        public void handleError(HttpRequest request, Exception e) {
            // Transport errors report status -1 with the exception's message, which may be null.
            // The callback instead receives 0 and the exception. Duration is milliseconds since
            // startTime narrowed to int, so a start 1500 ms ago gives 1500.
            reportResult(paths, adId, e.getMessage(), reporter, (int) (System.currentTimeMillis() - startTime), -1);
            if (callback != null) {
                callback.onError(0, e);
            }
        }

        private void reportResult(List<String> paths, String posId, String errorMsg, AdRequestInfo reporter, int duration, int statusCode) {
            // Builds five entries: a constant 0, the duration, the status code, the message, and 1
            // or 0 from AdWebViewBuilder.isEnabled(). It passes them with the paths and reporter
            // to ReportSender.send, with null as the last argument.
            Map<String, Object> params = new HashMap();
            params.put(decrypt_string.decrypt(new int[]{44049,98,97,112,124}), 0);
            params.put(decrypt_string.decrypt(new int[]{39013,17,12,8,0,6,10,22,17}), duration);
            params.put(decrypt_string.decrypt(new int[]{8173,133,153,153,157,158,153,140,153,152,158}), statusCode);
            params.put(decrypt_string.decrypt(new int[]{19272,37,59,47}), errorMsg);
            params.put(decrypt_string.decrypt(new int[]{11648,244,226,243}), AdWebViewBuilder.isEnabled() ? 1 : 0);
            ReportSender.send(paths, posId, reporter, params, null);
        }
    }

    /**
     * Optional listener that ReportListener skips when null. onError gets the HTTP status with a
     * null exception for a failed status, or 0 with the exception for a transport error.
     */
    public interface ReportCallback {

        void onSuccess();

        void onError(int code, Exception e);

    }
}
