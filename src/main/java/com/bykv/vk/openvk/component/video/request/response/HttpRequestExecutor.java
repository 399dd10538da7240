/*
 * Sends a VideoSource as an HTTP request through the client obtained from AppContext at
 * construction. It copies the header map onto the client's request builder, sets the URL and
 * executes the request. It then logs the status code and wraps the client response with the
 * original VideoSource in a NetworkResponse. Of the VideoSource, only url and headerMap are read
 * here. Every failure ends in a printed stack trace and a null return rather than an exception.
 */
package com.bykv.vk.openvk.component.video.request.response;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bytedance.sdk.component.http.OkResponse;
import com.bytedance.sdk.component.http.OkRequest;
import com.bytedance.sdk.component.http.OkClient;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class HttpRequestExecutor implements RequestExecutor {

    private OkClient client = null;

    public HttpRequestExecutor() {
        client = AppContext.getHttpClient();
    }

    @Override
    public BaseResponse execute(VideoSource request) throws IOException {
        OkRequest httpRequest;
        OkRequest.u recBuilder = new OkRequest.u();
        try {
            if (request.headerMap != null) {
                Iterator<Map.Entry<String, String>> iterator = request.headerMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    // Headers with a null or empty name are skipped.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = entry.getValue();
                    // A null value is replaced with a fixed string rather than the header being
                    // dropped.
                    if (value == null) {
                        value = decrypt_string.decrypt(new int[]{33938});
                    }
                    recBuilder.f(key, value);
                }
            }

            httpRequest = recBuilder.u(request.url).u().f();
            OkResponse response = this.client.u(httpRequest).u();
            VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{30924, 130, 169, 184, 187, 163, 190, 167, 159, 163, 185,
                            190, 169, 154, 163, 160, 160, 169, 181, 133, 161, 188, 160}),
                    new Object[]{decrypt_string.decrypt(new int[]{50299, 9, 30, 8, 11, 20, 21, 8, 30, 91, 24, 20, 31,
                            30, 91, 70, 91}), response.z()});
            return new NetworkResponse(response, request);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
