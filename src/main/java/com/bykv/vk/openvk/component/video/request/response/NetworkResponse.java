/*
 * Adapts the HTTP client's response to BaseResponse. The header set is copied once, at
 * construction, into a KeyValue list. Status, body and content type are read from the wrapped
 * response on each call.
 */
package com.bykv.vk.openvk.component.video.request.response;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.bytedance.sdk.component.http.OkHeaders;
import com.bytedance.sdk.component.http.OkResponse;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NetworkResponse extends BaseResponse {

    private OkResponse httpResponse;

    public NetworkResponse(OkResponse httpResponse, VideoSource request){
        this.httpResponse = httpResponse;
        this.headers = new ArrayList<>();
        // A null response or header set leaves an empty list rather than null.
        OkHeaders responseHeaders = httpResponse != null ? httpResponse.x() : null;
        if (responseHeaders != null){
            for (int i = 0; i < responseHeaders.u(); i++) {
                this.headers.add(new ProxyPlaylist.KeyValue(responseHeaders.u(i), responseHeaders.f(i)));
            }
        }
        this.request = request;
    }

    @Override
    public int getStatusCode() {
        // Status accessors require a non-null wrapped response.
        return httpResponse.z();
    }

    @Override
    public String getStatusMessage() {
        return statusReason(httpResponse.z());
    }

    @Override
    public boolean isSuccessful() {
        // Counts 200 through 299 as success; redirects and errors do not.
        return httpResponse.z() >= 200 && httpResponse.z() < 300;
    }

    @Override
    public String getHeader(String header, String def) {
        // Uses the case-sensitive findHeader, so a name that differs only in case returns the
        // default.
        return findHeader(header) != null ? findHeader(header).value : def;
    }

    @Override
    public List<ProxyPlaylist.KeyValue> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getBody() {
        return httpResponse.ln().z();
    }

    @Override
    public String getContentType() {
        // Falls back to a fixed content-type string when the response or its content type is
        // missing.
        if (this.httpResponse != null && this.httpResponse.lb() != null) {
            return this.httpResponse.lb().toString();
        }
        return decrypt_string.decrypt(new int[]{3175, 15, 19, 19, 23, 72, 86, 73, 86});
    }

}
