/*
 * Adapts the network client's HTTP request to the event queue's TemplateDatabase. The setters
 * write straight through to one request taken from the client when the object is built, and
 * execute or enqueue sends it. Both paths wrap the reply in Result, so the queue reads codes and
 * bodies without touching NetResponse.
 */
package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.eventlog.api.net.TemplateCallback;
import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.eventlog.api.net.TemplateResult;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.ComponentManager;

import java.io.IOException;
import java.util.Map;

/**
 * One upload request of the event queue, sent through the SDK's network client (written for
 * DeviceInfoCollector.newRequest and ConfigAdapter.getNetClient, which both wrap the client).
 */
public class EventUploadRequest implements TemplateDatabase {
    private final HttpRequest request;

    public EventUploadRequest(ComponentManager netClient) {
        // The request is fetched once here, and every setter below changes it, so it has to be
        // fully set up before execute or enqueue runs.
        this.request = netClient.getConnectionApi();
    }

    @Override
    public void setUrl(String url) {
        request.setUrl(url);
    }

    @Override
    public void addHeader(String name, String value) {
        request.addHeader(name, value);
    }

    @Override
    public void setBody(String contentType, byte[] body) {
        request.setBody(contentType, body);
    }

    @Override
    public void setJsonBody(String json) {
        // A JSON body goes in as a plain string body, with no content type passed, unlike setBody.
        request.setStringBody(json);
    }

    @Override
    public TemplateResult execute() throws IOException {
        NetResponse response = request.execute();
        // A synchronous send that returns no response becomes an IOException, so callers handle a
        // missing reply the same way as a network error.
        if (response == null) {
            throw new IOException();
        }
        return new Result(response);
    }

    @Override
    public void enqueue(final TemplateCallback callback) {
        // A null callback drops the outcome. The callback gets this object rather than the
        // client's BaseRequest. A null response in onResponse still reaches onSuccess, wrapped so
        // that isSuccessful answers false.
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, NetResponse response) {
                if (callback != null) {
                    callback.onSuccess(EventUploadRequest.this, new Result(response));
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
                if (callback != null) {
                    callback.onFailure(EventUploadRequest.this, e);
                }
            }
        });
    }

    /** The network client's response as the event queue reads it. */
    private static final class Result implements TemplateResult {
        private final NetResponse response;

        Result(NetResponse response) {
            this.response = response;
        }

        @Override
        public boolean isSuccessful() {
            // A null response counts as a failure. getCode then answers 0, and getMessage, getBody
            // and getHeaders answer null.
            return response != null && response.isSuccessful();
        }

        @Override
        public int getCode() {
            return response == null ? 0 : response.getCode();
        }

        @Override
        public String getMessage() {
            return response == null ? null : response.getMessage();
        }

        @Override
        public String getBody() {
            return response == null ? null : response.getBody();
        }

        @Override
        public Map<String, String> getHeaders() {
            return response == null ? null : response.getHeaders();
        }
    }
}
