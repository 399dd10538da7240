/*
 * Sends a GET request for a URL through the shared TaskExecutor and does not wait for a result.
 * The three request overloads fill in defaults: urgent is true, and there is no callback, no
 * headers, no net-type settings and header mode 0. All of them end in requestWithOptions. That
 * method builds a BodyRequest and copies in the caller's headers. It may then set the net-type
 * fields and add extra headers, depending on the prober check and headerMode, before queuing the
 * request. When the caller passes no callback, an anonymous one that only logs is used.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.http.Method;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.domain.NetworkProber;
import com.qq.e.comm.plugin.domain.StatisticsReporter;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    /**
     * Shorthand for an urgent request with no callback and no headers.
     */
    public static void request(String string) {
        HttpHelper.request(string, true);
    }

    public static void request(String string, boolean bl) {
        HttpHelper.request(string, bl, null);
    }

    public static void request(String string, boolean bl, HttpCallback httpCallback) {
        HttpHelper.requestWithOptions(string, bl, null, httpCallback, false, null, 0, 0);
    }

    /**
     * A null or empty url is logged and dropped. Nothing is queued and no callback runs, so a
     * caller's callback never hears about it.
     */
    public static void requestWithOptions(final String url, boolean urgent, Map<String, String> headers, HttpCallback httpCallback, boolean useNetType, QuicConfig.NetType netType, int netTypeOption, int headerMode) {
        boolean empty = TextUtils.isEmpty(url);
        if (empty) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{14210, 242, 235, 236, 229, 162, 247, 240, 238, 162, 236, 247, 238, 238, 163}), new Object[0]);
            return;
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{15299, 147, 170, 173, 164, 150, 177, 175, 150, 183, 170, 175, 227, 227, 227, 227, 227, 227, 227, 227, 179, 170, 173, 164, 239, 227, 182, 177, 175, 227, 249, 227}) + url, new Object[0]);
        // Method.GET with a null body; caller headers are added after construction, in map
        // iteration order.
        HttpRequest request = new BodyRequest(url, Method.GET, null);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        String description = Logger.requestToString(request);
        Logger.logWithTag(decrypt_string.decrypt(new int[]{54722, 165, 166, 182, 157, 182, 163, 165, 157, 172, 167, 182}), description);
        // The three net-type setters run only when useNetType is true. Otherwise netType and
        // netTypeOption are ignored even if the caller set them.
        if (useNetType) {
            request.setNetTypeEnabled(useNetType);
            request.setNetType(netType);
            request.setNetTypeOption(netTypeOption);
        }
        NetworkProber prober = NetworkProber.getInstance();
        String probeKey = decrypt_string.decrypt(new int[]{62760, 94});
        // When the prober allows the key at level 3, the key itself goes into the extra-header map
        // and a statistics event is reported. The map is created only if absent, so extra headers
        // already on the request are kept.
        if (prober.isHostAllowed(probeKey, 3)) {
            Map<String, String> extraHeaders = request.getExtraHeaders();
            if (extraHeaders == null) {
                extraHeaders = new HashMap<>();
                request.setExtraHeaders(extraHeaders);
            }
            extraHeaders.put(decrypt_string.decrypt(new int[]{32010, 67, 75, 89, 85, 88, 79, 91, 85, 94, 83, 90, 79}), probeKey);
            StatisticsReporter.report(3, 0, null);
        }
        // Modes 2 and 3 each add one extra header whose value depends on the mode. Modes 0, 1 and
        // any other value add nothing here. This step and the prober step both write into the same
        // extra-header map.
        if (headerMode == 2 || headerMode == 3) {
            Map<String, String> extraHeaders = request.getExtraHeaders();
            if (extraHeaders == null) {
                extraHeaders = new HashMap<>();
                request.setExtraHeaders(extraHeaders);
            }
            String value = headerMode == 3 ? decrypt_string.decrypt(new int[]{59895, 198})
                    : decrypt_string.decrypt(new int[]{13834, 56});
            Logger.logWithTag(NetworkMonitor.TAG,
                    new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{6183, 66, 95, 87, 72, 84, 66, 7, 74, 66, 66, 83, 7, 67, 82, 70, 75, 7, 73, 66, 83, 80, 72, 85, 76, 7})).append(headerMode == 3).toString());
            extraHeaders.put(decrypt_string.decrypt(new int[]{27428, 106, 97, 112, 123, 119, 112, 118, 101, 112, 97, 99, 125}), value);
        }
        // urgent selects DEFAULT, which runs before NORMAL. Without a caller callback, the default
        // one only logs the status code or the failure message.
        TaskExecutor.getInstance()
                .execute(request, urgent ? RequestExecutor.RequestPriority.DEFAULT : RequestExecutor.RequestPriority.NORMAL,
                httpCallback == null ? new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, HttpResponse httpResponse) {
                // url is captured from the enclosing method's final parameter. Only the status
                // code is logged, and the response body is not read here.
                Logger.logArgs(decrypt_string.decrypt(new int[]{46114, 114, 75, 76, 69, 119, 80, 78, 119, 86, 75, 78, 2, 2, 77, 76, 112, 71, 81, 82, 77, 76, 81, 71, 14, 2, 87, 80, 78, 2, 24, 2}) + url
                        + decrypt_string.decrypt(new int[]{29732, 4, 86, 65, 87, 84, 75, 74, 87, 65, 119, 80, 69, 80, 81, 87, 4, 30, 4}) + httpResponse.getStatusCode(), new Object[0]);
            }

            @Override
            public void handleError(HttpRequest httpRequest, Exception exception) {
                // If getMessage() returns null, string concatenation appends the text "null"
                // rather than throwing.
                Logger.log(decrypt_string.decrypt(new int[]{51050, 58, 3, 4, 13, 63, 24, 6, 63, 30, 3, 6, 74, 5, 4, 47, 18, 9, 15, 26, 30, 3, 5, 4, 70, 74, 31, 24, 6, 80}) + url
                        + decrypt_string.decrypt(new int[]{33329, 17, 84, 67, 67, 124, 66, 86, 17, 11, 17})
                        + exception.getMessage());
            }
        } : httpCallback);
    }
}
