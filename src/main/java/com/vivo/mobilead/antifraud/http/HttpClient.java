package com.vivo.mobilead.antifraud.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs one anti-fraud body and hands the answer to its callback; a failed send is tried again
 * while the callback allows more tries. A null address means the SDK's default one, which is a
 * hidden string and is left unset, so such a send fails at once (code 1).
 */
public class HttpClient {

    /** The default report address (hidden): unset. */
    private static final String DEFAULT_URL = null;

    private RequestParams params;

    public HttpClient withParams(RequestParams params) {
        this.params = params;
        return this;
    }

    /**
     * Sends body to url (the default address when null). What the marker flag changes the callers
     * don't tell, so it changes nothing here.
     */
    public void post(byte[] body, boolean marked, String url, Callback<?> callback) {
        RequestState state = callback.requestState;
        state.client = this;
        state.body = body;
        state.url = url != null ? url : DEFAULT_URL;
        state.retryIndex = 0;
        send(callback);
    }

    private void send(Callback<?> callback) {
        RequestState state = callback.requestState;
        if (state.url == null) {
            callback.onFailure(null, 1);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(state.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(state.body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(state.url, code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    response.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            callback.onResponse(response.toString("UTF-8"));
        } catch (Exception e) {
            callback.onFailure(state.url, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** What one request is at: its body, address, and which try this is of how many. */
    public static final class RequestState {
        public boolean cancelled;
        public int retryIndex;
        public int maxRetries;
        public byte[] body;
        public String url;
        HttpClient client;
    }

    /**
     * Receives the answer of a request. onFailure sends the request again while tries remain
     * (answering false) and answers true once they are used up.
     */
    public abstract static class Callback<T> {

        protected final RequestState requestState = new RequestState();

        /** What the background flag changes the callers don't tell, so it changes nothing here. */
        public Callback(boolean background, int maxRetries) {
            requestState.maxRetries = maxRetries;
        }

        public abstract void onResponse(String responseBody);

        public boolean onFailure(String url, int errorCode) {
            if (!requestState.cancelled && requestState.client != null && requestState.url != null
                    && requestState.retryIndex + 1 < requestState.maxRetries) {
                requestState.retryIndex++;
                requestState.client.send(this);
                return false;
            }
            return true;
        }
    }
}
