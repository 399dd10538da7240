/*
 * Runs one request through the client's interceptor chain and then over HttpURLConnection. A call
 * runs once, either directly with execute() or on the client's pool with enqueue(). The listener
 * hears of the start and end around the whole chain. cancel() can come from another thread: it
 * sets a flag that send checks and disconnects the connection that send has published.
 */
package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.HttpMediaType;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.RequestExtras;
import com.bytedance.sdk.component.http.ClientResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/** One request of an {@link HttpClient}, run once, now or on the client's pool. */
public class Call {
    private final HttpClient client;
    private final ClientRequest request;
    /**
     * Set once under the lock, so a second execute, or an enqueue after one, throws
     * IllegalStateException.
     */
    private volatile boolean executed;
    private volatile boolean canceled;
    /**
     * Published by send so that cancel on another thread can reach the live connection.
     */
    private volatile HttpURLConnection connection;

    Call(HttpClient client, ClientRequest request) {
        this.client = client;
        this.request = request;
    }

    public ClientRequest request() {
        return request;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        // The flag is set before the disconnect, so a call that has not yet reached send fails
        // there with "Canceled".
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public ClientResponse execute() throws IOException {
        // The check and the set happen together under the lock, so two threads racing can't both
        // run the request.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("already executed");
            }
            executed = true;
        }
        if (request.listener != null) {
            request.listener.onRequestStart(request);
        }
        ClientResponse response = null;
        IOException error = null;
        try {
            // Hosts in the client's excluded set get an empty interceptor list and go straight to
            // send.
            boolean excluded = request.url() != null && client.isExcluded(request.url().host());
            List<Interceptor> interceptors = excluded ? new ArrayList<Interceptor>() : client.interceptors();
            // Index 0 starts the chain; each proceed builds the next link, so interceptors run in
            // the order they were added.
            response = new RealChain(interceptors, 0, request).proceed(request);
            return response;
        } catch (IOException e) {
            error = e;
            throw e;
        } finally {
            if (request.listener != null) {
                // Runs on success and on IOException; a RuntimeException reaches here with both
                // response and error null.
                request.listener.onRequestEnd(request, response, error);
            }
        }
    }

    public void enqueue(final HttpCallback callback) {
        try {
            client.dispatcher().execute(new Runnable() {
                @Override
                public void run() {
                    ClientResponse response;
                    try {
                        response = execute();
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onFailure(Call.this, e);
                        }
                        return;
                    } catch (RuntimeException e) {
                        if (callback != null) {
                            callback.onFailure(Call.this, new IOException(e));
                        }
                        return;
                    }
                    if (callback != null) {
                        try {
                            callback.onResponse(Call.this, response);
                        } catch (IOException e) {
                            // An IOException thrown by onResponse itself is passed to onFailure,
                            // so one call can reach both methods.
                            callback.onFailure(Call.this, e);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // The pool queues nothing, so when every thread is busy the task is rejected and the
            // failure is reported at once on the caller's thread.
            if (callback != null) {
                callback.onFailure(this, new IOException(e));
            }
        }
    }

    private final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final ClientRequest request;

        RealChain(List<Interceptor> interceptors, int index, ClientRequest request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public ClientRequest request() {
            return request;
        }

        @Override
        public ClientResponse proceed(ClientRequest next) throws IOException {
            // With two interceptors the path is link 0, then 1, then send. Each link passes on the
            // request it was given, which may differ from the original.
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, next));
            }
            return send(next);
        }
    }

    /** Sends the request over HttpURLConnection and reads the status and headers. */
    private ClientResponse send(ClientRequest req) throws IOException {
        if (canceled) {
            // Cancel is checked once, before the connection is opened.
            throw new IOException("Canceled");
        }
        if (req.url() == null) {
            throw new IOException("no url");
        }
        // body wins over options. The method is the explicit one if set, else POST when there is a
        // body, else GET.
        RequestExtras body = req.body() != null ? req.body() : req.options();
        String method = req.method() != null ? req.method() : body != null ? "POST" : "GET";
        HttpURLConnection conn = (HttpURLConnection) req.url().url().openConnection();
        // Stored before any setup, so a cancel from now on disconnects this connection.
        connection = conn;
        conn.setConnectTimeout(client.connectTimeoutMillis());
        conn.setReadTimeout(client.readTimeoutMillis());
        conn.setInstanceFollowRedirects(true);
        conn.setRequestMethod(method);
        Map<String, List<String>> headers = req.headers();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    conn.addRequestProperty(entry.getKey(), value);
                }
            }
        }
        long sent = System.currentTimeMillis();
        // No body is written for GET or HEAD, even when one was given.
        if (body != null && !"GET".equals(method) && !"HEAD".equals(method)) {
            HttpMediaType type = body.contentType();
            // A Content-Type header the caller set is kept over the body's own type.
            if (type != null && conn.getRequestProperty("Content-Type") == null) {
                conn.setRequestProperty("Content-Type", type.toString());
            }
            long length = body.contentLength();
            // A known length streams without buffering the whole body; -1 leaves the connection's
            // default mode.
            if (length >= 0) {
                conn.setFixedLengthStreamingMode(length);
            }
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                body.writeTo(out);
            }
        }
        int code = conn.getResponseCode();
        // sent is taken just before the body is written and received after the status arrives, so
        // the gap covers the upload and the wait.
        long received = System.currentTimeMillis();
        List<String> namesAndValues = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key; it is not a header.
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                // Flattened as name, value pairs, with the name repeated for each value.
                namesAndValues.add(entry.getKey());
                namesAndValues.add(value);
            }
        }
        // Codes of 400 and up are read from the error stream, which may be null; ResponseBody
        // turns null into an empty stream.
        InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String contentType = conn.getContentType();
        // An unparsable Content-Type gives a null media type, not an error.
        ResponseBody responseBody = new ResponseBody(contentType == null ? null : HttpMediaType.parse(contentType),
                conn.getContentLengthLong(), stream);
        return new ClientResponse(req, code, conn.getResponseMessage(), new HttpHeaders(namesAndValues.toArray(new String[0])),
                responseBody, sent, received);
    }
}
