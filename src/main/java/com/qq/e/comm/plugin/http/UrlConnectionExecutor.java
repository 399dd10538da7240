package com.qq.e.comm.plugin.http;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Builds an HttpURLConnection for the request, either bound to the network NetworkMonitor supplies
 * or opened normally, then sends it and wraps the result.
 */
public class UrlConnectionExecutor implements Fetcher {
    private boolean usingNetwork = false;

    @Override
    public HttpResponse execute(FetchCall call) throws
            Exception {

        HttpRequest r = call.request();
        HttpURLConnection conn = null;
        // The URL is rewritten before any connection is opened, so every path below uses the
        // rewritten address.
        URL url = new URL(UrlRewriter.processUrl(r.getUrl(), 1));

        if (shouldSkipRequest(r)) {
            Logger.log(NetworkMonitor.TAG,
                    decrypt_string.decrypt(new int[]{20337, 3, 20, 0, 4, 20, 2, 5, 81, 24, 31, 5, 20, 3, 18, 20, 1, 5, 30, 3, 81, 28, 20, 20, 5, 81, 4, 2, 20, 81, 21, 4, 16, 29, 81, 31, 20, 5, 6, 30, 3, 26}));
            Network network = NetworkMonitor.getInstance().getCellularNetwork();
            // Network.openConnection exists only from API 21. Below that, or with no network, the
            // plain connection path below is taken.
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                conn = (HttpURLConnection) network.openConnection(url);
                usingNetwork = true;
                Logger.log(NetworkMonitor.TAG,
                        decrypt_string.decrypt(new int[]{3009, 180, 178, 164, 225, 172, 174, 163, 168, 173, 164, 225, 175, 164, 181, 182, 174, 179, 170, 225, 174, 177, 164, 175, 225, 180, 179, 173, 162, 174, 175, 175, 164, 162, 181, 168, 174, 175}));
            } else {
                Logger.log(NetworkMonitor.TAG,
                        decrypt_string.decrypt(new int[]{31251, 126, 124, 113, 122, 127, 118, 51, 125, 118, 103, 100, 124, 97, 120, 51, 122, 125, 101, 114, 127, 122, 119}));
            }
        }

        boolean connectionSelected = false;
        if (conn == null) {
            // plain connection, optionally replaced by the one NetworkUtil selects
            conn = (HttpURLConnection) url.openConnection();
            if (r.isNetTypeEnabled()) {
                Pair<HttpURLConnection, Boolean> pair = NetworkUtil.fetchConnectionPair(conn, url);
                if (pair != null) {
                    conn = pair.first;
                    connectionSelected = pair.second;
                    // The selector may hand back no connection, and the call then yields null
                    // rather than a response.
                    if (conn == null) {
                        return null;
                    }
                }
            }
        }
        // Headers and timeouts must be set before configureMethod, because writing a POST body
        // connects and request properties can no longer be changed after that.
        conn = applyHeaders(r, conn);
        conn = configureMethod(r, url, conn);

        HttpResponse response = r.createResponse(conn);

        // Connections bound to a network or chosen by the selector are not reported back to
        // NetworkUtil.
        if (!connectionSelected && !usingNetwork) {
            NetworkUtil.reportConnection(conn, url);
        }

        if (response != null && usingNetwork) {
            Logger.log(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{441, 204, 202, 220, 153, 212, 214, 219, 208, 213, 220, 153, 215, 220, 205, 206, 214, 203, 210, 153, 203, 220, 202, 201, 214, 215, 202, 220, 153}) + response.getStatusCode());
        }

        return response;
    }

    /**
     * True only when both extras are non-empty, the first equals a fixed value and the second
     * parses to an int other than 2. A non-numeric second value gives false.
     */
    private boolean shouldSkipRequest(HttpRequest r) {
        if (r != null) {
            Map<String, String> header = r.getExtras();
            if (header != null) {
                if (!TextUtils.isEmpty(header.get(decrypt_string.decrypt(new int[]{36314, 148, 159, 142, 133, 137, 142, 136, 155, 142, 159, 157, 131})))) {
                    if (!TextUtils.isEmpty(header.get(decrypt_string.decrypt(new int[]{27996, 31, 9, 14, 14, 25, 18, 8, 3, 18, 25, 8})))) {
                        try {
                            if (TextUtils.equals(header.get(decrypt_string.decrypt(new int[]{36314, 148, 159, 142, 133, 137, 142, 136, 155, 142, 159, 157, 131})), decrypt_string.decrypt(new int[]{8134, 247})) && Integer.parseInt(header.get(decrypt_string.decrypt(new int[]{27996, 31, 9, 14, 14, 25, 18, 8, 3, 18, 25, 8}))) != 2) {
                                try {
                                    Logger.log(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{50384, 190, 181, 181, 180, 240, 165, 163, 181, 240, 189, 191, 178, 185, 188, 181, 240, 190, 181, 164, 167, 191, 162, 187}));
                                } catch (Exception e) {
                                    // logging failures do not change the result
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            // malformed value: the request is not skipped
                        }
                    }
                }
            }
        }
        return false;
    }

    private HttpURLConnection applyHeaders(HttpRequest request, HttpURLConnection conn) {
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }

        // This is set after the caller's headers, so it replaces any user agent the request
        // supplied.
        conn.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
        // Zero or negative means unset and falls back to 30000 ms, that is 30 seconds. The read
        // timeout below follows the same rule.
        if (request.getConnectTimeout() > 0) {
            conn.setConnectTimeout(request.getConnectTimeout());
        } else {
            conn.setConnectTimeout(30000);
        }

        if (request.getReadTimeout() > 0) {
            conn.setReadTimeout(request.getReadTimeout());
        } else {
            conn.setReadTimeout(30000);
        }

        return conn;
    }

    private HttpURLConnection configureMethod(HttpRequest request, URL url, HttpURLConnection conn) throws Exception {
        switch (request.getMethod()) {
            case GET:
                Logger.logDebug(url.toString());
                boolean j = request.isFollowRedirects();
                conn.setInstanceFollowRedirects(j);
                if (j) {
                    // Redirects on a bound connection are followed through the same network.
                    if (usingNetwork) {
                        conn = NetworkUtil.connectWithRedirects(conn, NetworkMonitor.getInstance().getCellularNetwork());
                    } else {
                        conn = NetworkUtil.connectWithRedirects(conn);
                    }
                }
                break;
            case POST:
                conn.setDoOutput(true);
                if (request.isChunkedStreaming()) {
                    // Zero asks for the platform's default chunk length.
                    conn.setChunkedStreamingMode(0);
                }

                byte[] data = request.getPostData();
                // A null or empty body opens no output stream, so nothing is written.
                if (data != null && data.length > 0) {
                    BufferedOutputStream wr = new BufferedOutputStream(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    wr.close();
                }
                break;
            default:
                break;
        }
        return conn;
    }
}
