/*
 * Drives one QUIC exchange from an HttpURLConnection that is never opened here: its URL, timeouts
 * and request properties set up the exchange, and the getters read back its outcome. connect must
 * run first; before it, result is -1, so the response code is 0 and the body is empty.
 */
package com.qq.e.comm.plugin.p.download.connection;

import com.tencent.qqlive.modules.vb.tquic.impl.TnetConfig;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetQuicRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a download's request over QUIC instead of the plain connection: same URL, same request
 * headers (so a Range request stays one), the body kept in memory, the header lines read for
 * Content-Range and Content-Type. connect() gives 0 when the whole
 * response arrived, else the QUIC error, and HttpDownloader then falls back to the plain
 * connection. errorFlags uses HttpDownloader's bits (65536 unknown host, 131072 timeout).
 */
class RangeDownloader {
    private final HttpURLConnection connection;
    private int errorFlags;
    private String responseMessage;
    /**
     * The QUIC callbacks may run on another thread than connect, hence the lock on body and the
     * volatile fields.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    /**
     * Stays -1 until a callback finishes; then 0 means success and anything else is a QUIC error.
     */
    private volatile int result = -1;
    private volatile String contentRange;
    private volatile String contentType;
    private TnetQuicRequest request;

    RangeDownloader(HttpURLConnection connection, int errorFlags, String responseMessage) {
        this.connection = connection;
        this.errorFlags = errorFlags;
        this.responseMessage = responseMessage;
    }

    int connect() {
        String ip;
        try {
            // The host is resolved up front because the QUIC connect takes the IP separately; a
            // failed lookup sets the unknown-host bit and returns 1 without starting QUIC.
            ip = InetAddress.getByName(connection.getURL().getHost()).getHostAddress();
        } catch (UnknownHostException e) {
            errorFlags |= 65536;
            responseMessage = String.valueOf(e.getMessage());
            return 1;
        }
        final Map<String, List<String>> headers = connection.getRequestProperties();
        final CountDownLatch done = new CountDownLatch(1);
        // The exchange may use the connect plus the read timeout; for example, 10000 and 20000
        // give 30000 ms. A total of 0 leaves the latch waiting 30000 ms instead.
        int total = connection.getConnectTimeout() + connection.getReadTimeout();
        TnetConfig config = new TnetConfig.Builder()
                .setConnectTimeoutMillis(connection.getConnectTimeout())
                .setTotalTimeoutMillis(total)
                .build();
        request = new TnetQuicRequest(new TnetQuicRequest.Callback() {
            @Override
            public void onConnect(int error) {
                if (error != 0) {
                    finish(error, null);
                    return;
                }
                // Headers are added only once the connection is up, with every value of each
                // request property, so a Range header goes out too.
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    for (String value : header.getValue()) {
                        request.addHeaders(header.getKey(), value);
                    }
                }
                // An empty body with the finish flag set makes this a request without a body.
                request.sendRequest(new byte[0], 0, true);
            }

            @Override
            public void onNetworkLinked() {
            }

            @Override
            public void onHeaderRecv(String header) {
                // Header lines arrive as "name: value"; names match case-insensitively, and a line
                // with no colon or a leading colon is ignored.
                int colon = header == null ? -1 : header.indexOf(':');
                if (colon > 0 && "content-range".equalsIgnoreCase(header.substring(0, colon).trim())) {
                    contentRange = header.substring(colon + 1).trim();
                } else if (colon > 0 && "content-type".equalsIgnoreCase(header.substring(0, colon).trim())) {
                    contentType = header.substring(colon + 1).trim();
                }
            }

            @Override
            public void onDataRecv(byte[] data) {
                synchronized (body) {
                    body.write(data, 0, data.length);
                }
            }

            @Override
            public void onComplete(int error) {
                finish(error, null);
            }

            @Override
            public void onClose(int error, String reason) {
                // A close with error 0 still counts as a failure (1), because the response did not
                // complete; the close reason becomes the response message.
                finish(error == 0 ? 1 : error, reason);
            }

            private void finish(int code, String reason) {
                // Only the first finishing callback sets the result; a complete or close that
                // arrives after the latch has dropped changes nothing.
                if (done.getCount() > 0) {
                    result = code;
                    if (reason != null) {
                        responseMessage = reason;
                    }
                    done.countDown();
                }
            }
        }, config, 0);
        request.connect(connection.getURL().toString(), ip);
        try {
            // If no callback finishes in time, the timeout bit is set and 1 is returned, whatever
            // result holds.
            if (!done.await(total > 0 ? total : 30000, TimeUnit.MILLISECONDS)) {
                errorFlags |= 131072;
                return 1;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
            return 1;
        }
        return result;
    }

    /** 206 when a range was asked for, else 200; 0 before a response. */
    int getResponseCode() {
        if (result != 0) {
            return 0;
        }
        // The status is never read from the server; it is derived from whether the request carried
        // a Range property.
        return connection.getRequestProperty("Range") != null ? 206 : 200;
    }

    int getErrorFlags() {
        return errorFlags;
    }

    String getResponseMessage() {
        return responseMessage;
    }

    long getContentLength() {
        synchronized (body) {
            // The length is the number of bytes buffered so far, not a Content-Length header.
            return body.size();
        }
    }

    InputStream getInputStream() {
        // Each call returns a new stream over a copy of the bytes buffered at that moment.
        synchronized (body) {
            return new ByteArrayInputStream(body.toByteArray());
        }
    }

    /** The response's Content-Range value, null when it sent none. */
    String getRangeHeader() {
        return contentRange;
    }

    /** The response's Content-Type value, null when it sent none. */
    String getContentType() {
        return contentType;
    }

    void close() {
        // request is null when the host lookup failed, so there is nothing to destroy.
        if (request != null) {
            request.destroy();
        }
    }
}
