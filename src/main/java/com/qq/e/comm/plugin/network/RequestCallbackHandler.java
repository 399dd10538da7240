/*
 * Handles the outcome of a report request sent for an ad. A 200 or 204 response counts as success:
 * the callback is told, a follow-up URL from the ad data is requested, the ReportQueue is flushed
 * and a success stat is sent. Any other status, a null response or a transport failure hands the
 * request URL and extras to ReportQueue.addFirst, tags the ad data with the code and sends a
 * failure stat. Both paths can end with a debug log and an EdgeAnalytics report.
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.ads.comm.plugin.util.DebugLog;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.ads.comm.plugin.util.Logger;

import java.net.HttpURLConnection;

public class RequestCallbackHandler extends NetworkErrorHandler {

    private final ReportHelper.ReportCallback callback;
    /**
     * Built once in the constructor and shared by the success and failure stats.
     */
    private final ReportContext analyticsData;
    private final AdData adData;

    public RequestCallbackHandler(ReportHelper.ReportCallback callback, AdData adData) {
        this.callback = callback;
        this.analyticsData = ReportContext.from(adData);
        this.adData = adData;
    }

    private void reportSuccess() {
        this.adData.markAsClosed();
        StatReporter.report(1402001, this.analyticsData);
    }

    private void reportFailure(int code, Exception exception) {
        // The failure code is stored on the ad data as its session tag; the exception message,
        // when there is one, goes into the stat params.
        this.adData.setSessionTag(code);
        ReportParams rm = new ReportParams();
        if (exception != null) {
            String message = exception.getMessage();
            rm.put(decrypt_string.decrypt(new int[]{12481,172,178,166}), message);
        }
        StatReporter.reportWithCode(1402002, this.analyticsData, code, rm);
    }

    @Override
    public void onFailure(HttpRequest request, int code, Exception exception) {
        ReportQueue.addFirst(adData, request.getUrl(), request.getExtras(), code);
        reportFailure(code, exception);
        // With no callback the method stops here, so the debug log and EdgeAnalytics report below
        // run only when a callback exists.
        if (callback == null) {
            return;
        }
        callback.onError(code, exception);
        DebugLog.log(decrypt_string.decrypt(new int[]{19003,24,94,67,75,84,72,78,73,94,105,94,72,24}), exception);
        EdgeAnalytics.report(4, adData);
    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponse response) {
        // A null response counts as status 0. That falls into the failure branch and then the
        // default body case, so readString is never called on null.
        int statusCode = response == null ? 0 : response.getStatusCode();
        if (statusCode == 200 || statusCode == 204) { // SUCC
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.logArgs(decrypt_string.decrypt(new int[]{58448,98957,111897,99904,112335}));
            // The string returned by getMd5 is requested as a URL when it is non-empty.
            String postUrl = adData.getMd5();
            if (!TextUtils.isEmpty(postUrl)) {
                HttpHelper.request(postUrl);
            }
            // Pending reports are flushed only after a success.
            ReportQueue.flushAll();
            reportSuccess();
        } else { // FAIL
            ReportQueue.addFirst(adData, request.getUrl(), request.getExtras(), statusCode);
            if (callback != null) {
                callback.onError(statusCode, null);
            }
            Logger.logDebug(decrypt_string.decrypt(new int[]{2271,93698,88470,86510,99834}));
            reportFailure(statusCode, null);
        }
        String body;
        // The body is read only for logging. For 200, a read failure falls back to a fixed string;
        // 204 and all other codes use fixed strings and never read the body.
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                try {
                    body = response.readString();
                } catch (Exception e) {
                    Logger.logArgs(e.toString());
                    body = decrypt_string.decrypt(new int[]{17939});
                }
                break;
            case HttpURLConnection.HTTP_NO_CONTENT:
                body = decrypt_string.decrypt(new int[]{28296,224,252,252,248,168,235,231,236,237,168,186,184,188,164,230,231,168,235,231,230,252,237,230,252});
                break;
            default:
                body = decrypt_string.decrypt(new int[]{1979,201,222,200,155,134,134,155,213,206,215,215,151,213,212,155,222,201,201,212,201,246,222,200,200,218,220,222});
                break;
        }
        DebugLog.log(decrypt_string.decrypt(new int[]{61570,161,231,250,242,237,241,247,240,231,208,231,241,161}), body);
        EdgeAnalytics.report(4, adData);
    }
}
