/*
 * Holds the state shared by an outgoing HTTP request: the client that sends it, the target URL, a
 * header map, a request id, a body-decoding flag and a map of extras. The constructor gives each
 * instance a random UUID as its request id. Subclasses implement execute and call applyHeaders to
 * copy the collected headers into a ClientRequest.Builder before building the request.
 */
package com.bytedance.sdk.component.lb.network;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest {

    protected HttpClient client;
    protected String requestId;
    /**
     * Final map that all header setters write into; putting a key that already exists replaces its
     * earlier value.
     */
    protected final Map<String,String> headers;
    protected String url;
    protected boolean decodeBody;
    private Map<String, Object> extras;

    public BaseRequest(HttpClient client) {
        requestId = null;
        headers = new HashMap<>();
        url = null;
        decodeBody = false;
        this.client = client;
        // Each instance starts with its own random id, which stays in place until setRequestId
        // replaces it.
        setRequestId(UUID.randomUUID().toString());
    }

    abstract public NetResponse execute();

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String k, String v) {
        headers.put(k, v);
    }

    /**
     * A null map is ignored. Its entries are merged over the existing headers, so for a shared key
     * the incoming value wins.
     */
    public void addHeaders(Map<String, String> extraHeaders) {
        if (extraHeaders == null) {
            return;
        }
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * A null builder makes this a no-op. Headers with a null or empty name are skipped. A null
     * value is replaced with a fixed string from decrypt_string so that it is not passed to the
     * builder as null.
     */
    protected void applyHeaders(ClientRequest.Builder builder) {
        if (builder == null) {
            return;
        }

        if (headers.size() > 0) {
            Iterator<String> ite = headers.keySet().iterator();
            while (ite.hasNext()) {
                String header = ite.next();
                if (TextUtils.isEmpty(header)) {
                    continue;
                }
                String value = headers.get(header);
                value = value != null ? value : decrypt_string.decrypt(new int[]{36988});
                builder.addHeader(header, value);
            }
        }
    }

    public void setDecodeBody(boolean decodeBody) {
        this.decodeBody = decodeBody;
    }
}
