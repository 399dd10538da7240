package com.tencent.qqlive.modules.vb.tquic.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TQUIC library's request (a native QUIC client, not in the tree). There is no
 * QUIC transport here: connect() closes the request at once through the callback with an error,
 * so callers take their HTTP fallback. Headers and the body are kept as given.
 */
public class TnetQuicRequest {
    /** The error onClose reports: no QUIC transport. */
    public static final int ERROR_NO_TRANSPORT = -1;

    public interface Callback {
        void onConnect(int error) throws Exception;

        void onNetworkLinked() throws Exception;

        void onHeaderRecv(String header) throws Exception;

        void onDataRecv(byte[] data) throws Exception;

        void onComplete(int error) throws Exception;

        void onClose(int error, String reason) throws Exception;
    }

    private final Callback callback;
    private final TnetConfig config;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean destroyed;

    public TnetQuicRequest(Callback callback, TnetConfig config, int mode) {
        this.callback = callback;
        this.config = config;
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public void connect(String url, String ip) {
        if (destroyed) {
            return;
        }
        try {
            callback.onClose(ERROR_NO_TRANSPORT, "no QUIC transport for " + url);
        } catch (Exception ignored) {
            // the caller's callback failed; the request is over either way
        }
    }

    public void sendRequest(byte[] body, int length, boolean fin) {
    }

    public void destroy() {
        destroyed = true;
    }
}
