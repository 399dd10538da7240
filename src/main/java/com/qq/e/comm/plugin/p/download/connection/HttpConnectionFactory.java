/*
 * Builds HttpURLConnections for download requests and wraps each in an HttpDownloader that starts
 * with no error recorded. The URL is first passed through UrlRewriter. Then the user agent, the
 * configured timeouts and, when enabled, a byte-range header for the requested offset and length
 * are set, before the request method is chosen.
 */
package com.qq.e.comm.plugin.p.download.connection;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionFactory {
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * When false, no range header is sent, whatever offset and length callers pass.
     */
    private final boolean sendRange;
    private String referer;

    public HttpConnectionFactory(int connectTimeout, int readTimeout, boolean sendRange) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.sendRange = sendRange;
    }

    private String buildRangeHeader(long offset, long length) {
        String headerValue = null;
        // A negative offset yields null, which the caller treats as empty, so no range header is
        // sent. The end is inclusive: offset 100 with length 50 covers 100 to 149. A length of 0
        // or less leaves the range open-ended.
        if (offset >= 0) {
            String separator = decrypt_string.decrypt(new int[]{21111, 90});
            String prefix = decrypt_string.decrypt(new int[]{28339, 209, 202, 199, 214, 192, 142});
            if (length > 0) {
                headerValue = prefix + offset + separator + (offset + length - 1);
            } else {
                headerValue = prefix + offset + separator;
            }
        }
        return headerValue;
    }

    private HttpURLConnection openConnection(String url, long offset, long length) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(UrlRewriter.processUrl(url, 2)).openConnection();
        // A null referer, or one starting with a fixed prefix, gets the default user agent; any
        // other referer produces a referer-specific one.
        if (this.referer == null || this.referer.startsWith(decrypt_string.decrypt(new int[]{38571, 197, 222, 199, 199}))) {
            urlConnection.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
        } else {
            urlConnection.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent(this.referer));
        }
        urlConnection.setConnectTimeout(this.connectTimeout);
        urlConnection.setReadTimeout(this.readTimeout);
        if (this.sendRange) {
            String rangeHeader = buildRangeHeader(offset, length);
            if (!TextUtils.isEmpty(rangeHeader)) {
                urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{44791, 165, 150, 153, 144, 146}), rangeHeader);
            }
        }
        return urlConnection;
    }

    public HttpDownloader createConnection(String url, long offset, long length, boolean useAlternateMethod) throws IOException {
        HttpURLConnection urlConnection = openConnection(url, offset, length);
        // true selects a fixed alternate method; otherwise the method is GET.
        urlConnection.setRequestMethod(useAlternateMethod ? decrypt_string.decrypt(new int[]{27952, 120, 117, 113, 116}) : "GET");
        return new HttpDownloader(urlConnection, 0, null);
    }

    /**
     * Affects only connections opened after this call.
     */
    public void setReferer(String referer) {
        this.referer = referer;
    }
}
