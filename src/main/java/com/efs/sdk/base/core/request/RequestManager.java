/*
 * Sends signed POST requests carrying either a raw byte body or a file, and parses their
 * responses. Each send asks RequestParams to build a signed query and puts it in a header. It then
 * appends a path suffix chosen by encryptType to the base URI, adds host, request-time and cipher
 * params, and attaches the ConfigHttpListener singleton. The listeners' onTaskDone calls
 * handleResponse, which sets the biz code and marks non-matching codes as failures. handleResponse
 * also copies one body value into extra and re-syncs the shared static timeOffset used by
 * getServerTime.
 */
package com.efs.sdk.base.core.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RequestManager {
    /**
     * Controls only the info log of the target URL in the two send methods.
     */
    public boolean logEnabled = true;
    // Offset from elapsedRealtime to server time; -1 until the server has reported its time
    private static volatile long timeOffset = -1L;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static long getServerTime() {
        // elapsedRealtime counts from boot and is unaffected by changes to the device clock, so
        // once an offset exists, server time keeps advancing correctly even if the user changes
        // the clock. Before any sync this falls back to the device wall clock.
        return timeOffset == -1 ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + timeOffset;
    }

    public final HttpResponse postBytes(String uri, RequestParams params, byte[] bytes, boolean cipher) {
        // The signed query reads getServerTime, so its timestamp reflects the latest offset from
        // handleResponse.
        String authInfo = params.buildSignedQuery();
        String url = buildUrl(uri, params);
        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{39299, 230, 229, 240, 173, 243, 251, 173, 226, 243, 234}), decrypt_string.decrypt(new int[]{44446, 235, 238, 242, 241, 255, 250, 190, 252, 235, 248, 248, 251, 236, 190, 248, 247, 242, 251, 178, 190, 235, 236, 242, 190, 247, 237, 190}) + url);
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{15976, 31, 24, 3, 69, 0, 13, 9, 12, 13, 26}), authInfo);
        HttpRequestBuilder builder = new HttpRequestBuilder(url).withHeaders(headers);
        builder.requestData.body = bytes;
        // The flag marks the body as raw bytes. uploadFile sets a file instead and leaves this
        // flag unset.
        builder.requestData.isBytesBody = true;
        return builder.withParam(decrypt_string.decrypt(new int[]{41254, 82, 95, 86, 67}), params.hostName).withParam(decrypt_string.decrypt(new int[]{49360, 163, 185, 170, 181}), params.requestTime + "").withParam(decrypt_string.decrypt(new int[]{11395, 229, 239, 236, 244, 220, 239, 234, 238, 234, 247}), Boolean.toString(cipher)).withListener(ConfigHttpListener.getInstance()).build().sendRequest();
    }

    public final HttpResponse uploadFile(String uri, RequestParams params, File file, boolean cipher) {
        String authInfo = params.buildSignedQuery();
        String url = buildUrl(uri, params);
        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{31598, 11, 8, 29, 64, 30, 22, 64, 15, 30, 7}), decrypt_string.decrypt(new int[]{57520, 229, 192, 220, 223, 209, 212, 144, 214, 217, 220, 213, 156, 144, 197, 194, 220, 144, 217, 195, 144}) + url);
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{703, 200, 207, 212, 146, 215, 218, 222, 219, 218, 205}), authInfo);
        HttpRequestBuilder builder = new HttpRequestBuilder(url).withHeaders(headers);
        builder.requestData.file = file;
        return builder.withParam(decrypt_string.decrypt(new int[]{20460, 152, 149, 156, 137}), params.hostName).withParam(decrypt_string.decrypt(new int[]{37316, 183, 173, 190, 161}), params.requestTime + "").withParam(decrypt_string.decrypt(new int[]{49052, 250, 240, 243, 235, 195, 240, 245, 241, 245, 232}), Boolean.toString(cipher)).withListener(ConfigHttpListener.getInstance()).build().sendRequest();
    }

    private static String buildUrl(String baseURL, RequestParams params) {
        String query;
        // Values other than 1, 2 and 3, including 0, take the default suffix.
        switch (params.encryptType) {
            case 1:
                query = decrypt_string.decrypt(new int[]{60335, 128, 206, 223, 194, 240, 195, 192, 200, 220});
                break;
            case 2:
                query = decrypt_string.decrypt(new int[]{37239, 88, 7, 18, 5, 17, 40, 2, 7, 27, 24, 22, 19});
                break;
            case 3:
                query = decrypt_string.decrypt(new int[]{25759, 176, 254, 239, 246, 176, 233, 174, 176, 242, 246, 231, 176, 234, 239, 243, 240, 254, 251});
                break;
            default:
                query = decrypt_string.decrypt(new int[]{25288, 231, 169, 184, 161, 231, 190, 249, 231, 186, 169, 191, 231, 189, 184, 164, 167, 169, 172});
                break;
        }
        // No separator is inserted, so the suffix is appended to baseURL exactly as given.
        return baseURL + query;
    }

    // Reads the biz code, extra values and server time from the response body
    static void handleResponse(HttpResponse resp) {
        JSONObject root;
        if (resp == null) {
            return;
        }
        // Failed responses are left unparsed, so their biz code and extra are not set here.
        if (!resp.succ) {
            return;
        }
        if (!TextUtils.isEmpty(resp.data)) {
            try {
                root = new JSONObject(resp.data);
                // When the key is missing, optString returns a fixed default code rather than
                // throwing.
                String bizCode = root.optString(decrypt_string.decrypt(new int[]{8232, 75, 71, 76, 77}), decrypt_string.decrypt(new int[]{57489, 188, 160}));
                resp.setBizCode(bizCode);
                // Any code other than the expected one turns an HTTP-successful response into a
                // failure.
                if (!decrypt_string.decrypt(new int[]{54329, 9}).equals(bizCode)) {
                    resp.succ = false;
                }
                if (root.has(decrypt_string.decrypt(new int[]{41444, 135, 146, 129, 150}))) {
                    resp.extra.put(decrypt_string.decrypt(new int[]{41444, 135, 146, 129, 150}), root.getString(decrypt_string.decrypt(new int[]{41444, 135, 146, 129, 150})));
                }
                // The server sends seconds, and they are multiplied by 1000 to compare in
                // milliseconds. A missing or non-numeric field throws and is caught below, after
                // the biz code and extra have already been set.
                long mills = root.getLong(decrypt_string.decrypt(new int[]{61589, 230, 225, 248}));
                // Drift of up to 1,500,000 ms (25 minutes) is tolerated. For example, if the
                // server says 1,700,000,000 s and the current estimate is 30 minutes off, the
                // offset becomes 1,700,000,000,000 minus elapsedRealtime. On the first response
                // timeOffset is -1, so the comparison is against the device clock.
                if (Math.abs(mills * 1000L - getServerTime()) > 1500000) {
                    timeOffset = (mills * 1000L) - SystemClock.elapsedRealtime();
                }
            } catch (Throwable e) {
                Log.e(decrypt_string.decrypt(new int[]{47026, 215, 212, 193, 156, 194, 202, 156, 211, 194, 219}), decrypt_string.decrypt(new int[]{48072, 171, 160, 173, 171, 163, 152, 176, 154, 173, 188, 189, 186, 166, 232, 173, 186, 186, 167, 186}), e);
            }
        }
    }

    static final class InstanceHolder {
        private static final RequestManager INSTANCE = new RequestManager();
    }
}
