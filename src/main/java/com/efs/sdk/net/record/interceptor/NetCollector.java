/*
 * Records request and response details into the NetRecord that RecordFactory keeps for each URL.
 * onRequest stores method, content type, request size and, when the NetManager config switches
 * allow, request headers and a small body. onResponse adds the status code and optionally response
 * headers. intercept hands the body stream to ResponseBodyCollector, and the stream it returns
 * must replace the original. One lazily built instance and its ResponseBodyCollector are shared
 * across calls.
 */
package com.efs.sdk.net.record.interceptor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.RecordFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetCollector implements NetInterceptor {
    private static NetCollector instance;
    private static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Its sizes map is filled here with request start times keyed by URL; a later request to the
     * same URL replaces the earlier time.
     */
    private ResponseBodyCollector bodyReader = new ResponseBodyCollector();

    public static NetCollector getInstance() {
        if (instance == null) {
            instance = new NetCollector();

        }
        return instance;
    }

    private NetCollector() {
    }

    @Override
    public final void onRequest(RequestInfo request) {
        String headerKey = decrypt_string.decrypt(new int[]{56402, 17, 61, 60, 38, 55, 60, 38, 127, 6, 43, 34, 55});
        String LOG_TAG = decrypt_string.decrypt(new int[]{13649, 31, 52, 37, 5, 35, 48, 50, 52, 124, 24, 63, 37, 52, 35, 50, 52, 33, 37, 62, 35});
        Log.d(LOG_TAG, decrypt_string.decrypt(new int[]{17751, 37, 50, 38, 34, 50, 36, 35, 119, 32, 62, 59, 59, 119, 53, 50, 119, 36, 50, 57, 35}));
        String body = null;
        ResponseBodyCollector collector = this.bodyReader;
        try {
            String url = request.url();
            // Stores the current time in milliseconds under the URL, not a size.
            collector.sizes.put(request.url(), System.currentTimeMillis());
            String string = decrypt_string.decrypt(new int[]{32372, 7, 21, 2, 17, 84, 6, 17, 5, 1, 17, 7, 0});
            Log.i(LOG_TAG, string);
            NetRecord record = RecordFactory.getInstance().getRecord(url);
            String method = request.method();
            // A null or empty method leaves whatever method the record already had.
            if (!TextUtils.isEmpty(method)) {
                record.method = method;
            }

            record.contentType = request.contentType();
            Map<String, String> callback = new HashMap<>();
            int keys = request.headerCount();
            // Headers go into a HashMap, so a repeated header name keeps only its last value.
            for (int i = 0; i < keys; ++i) {
                callback.put(request.headerName(i), request.headerValue(i));
            }

            if (NetManager.getNetConfigManager().getNetRequestHeaderCollectState()) {
                record.requestHeaders = callback;
            }

            // The size is the byte length of body(), or 0 when the body is null or cannot be read;
            // body() is read again below if the body is captured.
            record.requestSize = ResponseBodyCollector.getBodySize(request);
            // Everything after this needs body collection on; when it is off the record keeps
            // headers and size but no body.
            if (!NetManager.getNetConfigManager().getNetRequestBodyCollectState()) {
                return;
            }

            // A content type equal to the first constant returns without a body; only one equal to
            // the second constant goes on to the checks below.
            if (record.contentType == null || (!record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{1998, 169, 171, 186})))) {
                if (record.contentType != null && (record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{29317, 245, 234, 246, 241})))) {
                    // The body must be under 10 KiB: requestSize 10239 passes, 10240 does not. One
                    // of two header names must be present; the first is read, and the second is
                    // used when the first is empty.
                    if (record.requestSize < 10 * 1024 && (callback.containsKey(headerKey) || callback.containsKey(decrypt_string.decrypt(new int[]{20212, 151, 155, 154, 128, 145, 154, 128, 217, 128, 141, 132, 145})))) {
                        body = callback.get(headerKey);
                        if (TextUtils.isEmpty(body)) {
                            body = callback.get(decrypt_string.decrypt(new int[]{20212, 151, 155, 154, 128, 145, 154, 128, 217, 128, 141, 132, 145}));
                        }

                        if (body != null && (body.contains(decrypt_string.decrypt(new int[]{404, 245, 228, 228, 248, 253, 247, 245, 224, 253, 251, 250, 187, 254, 231, 251, 250})) || body.contains(decrypt_string.decrypt(new int[]{2513, 176, 161, 161, 189, 184, 178, 176, 165, 184, 190, 191, 254, 169, 252, 166, 166, 166, 252, 183, 190, 163, 188, 252, 164, 163, 189, 180, 191, 178, 190, 181, 180, 181})))) {
                            // The body is stored only when that header value contains one of the
                            // two constants, and its bytes become text in the platform default
                            // charset.
                            record.requestBody = new String(request.body());
                            return;
                        }
                    }
                }
            } else {
                return;
            }

        } catch (Throwable e) {
            // Any failure is printed and leaves the record with whatever fields were set before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(ResponseInfo response) {
        String TAG = decrypt_string.decrypt(new int[]{49853, 243, 216, 201, 233, 207, 220, 222, 216, 144, 244, 211, 201, 216, 207, 222, 216, 205, 201, 210, 207});
        Log.d(TAG, decrypt_string.decrypt(new int[]{3934, 44, 59, 45, 46, 49, 48, 45, 59, 126, 54, 59, 63, 58, 59, 44, 45, 126, 44, 59, 61, 59, 55, 40, 59, 58}));
        ResponseBodyCollector bodyReader = this.bodyReader;
        Log.i(TAG, decrypt_string.decrypt(new int[]{22931, 224, 242, 229, 246, 179, 225, 246, 224, 227, 252, 253, 224, 246}));
        String url = response.url();
        if (bodyReader.sizes != null) {
            NetRecord record = RecordFactory.getInstance().getRecord(url);
            // The status code is stored on every response here; headers are added only when
            // response header collection is on, and a failure while reading them keeps the status
            // code.
            record.statusCode = response.statusCode();

            try {
                if (NetManager.getNetConfigManager().getNetResponseHeaderCollectState()) {
                    Map<String, String> callback = new HashMap<>();
                    int keys = response.headerCount();
                    for (int i = 0; i < keys; ++i) {
                        callback.put(response.headerName(i), response.headerValue(i));
                    }
                    record.responseHeaders = callback;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final InputStream intercept(String url, String responseType, String contentEncoding, InputStream inputStream) {
        Log.d(decrypt_string.decrypt(new int[]{62410, 132, 175, 190, 158, 184, 171, 169, 175, 231, 131, 164, 190, 175, 184, 169, 175, 186, 190, 165, 184}), decrypt_string.decrypt(new int[]{9143, 222, 217, 195, 210, 197, 199, 197, 210, 195, 151, 197, 210, 196, 199, 216, 217, 196, 210, 151, 196, 195, 197, 210, 214, 218}));
        // The caller must read from the returned stream, which may be a new stream that replays a
        // buffered body.
        return ResponseBodyCollector.collectResponse(url, responseType, contentEncoding, inputStream);
    }

    @Override
    public final void onFinish() {
        // Finishing only logs; no record is touched.
        Log.d(decrypt_string.decrypt(new int[]{8674, 172, 135, 150, 182, 144, 131, 129, 135, 207, 171, 140, 150, 135, 144, 129, 135, 146, 150, 141, 144}), decrypt_string.decrypt(new int[]{13470, 250, 255, 234, 255, 190, 237, 251, 240, 234}));
    }
}
