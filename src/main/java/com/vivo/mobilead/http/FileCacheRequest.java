/*
 * Downloads a URL through AbstractRequest and, in parse, records a byte length for the response
 * and hands its input stream to ImageCache to store under the request URL. The length comes first
 * from the stream's available() count and, only when that is zero, from a response header parsed
 * as a long. A static lock makes parse run one response at a time across all instances.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.archive.ImageCache;

import java.io.IOException;
import java.util.Map;

public class FileCacheRequest extends AbstractRequest<FileCacheRequest.Result> {

    private String url;

    /**
     * Static, so it is shared by every instance and serializes parse even for different URLs.
     */
    private static byte[] lock = new byte[0];

    public FileCacheRequest(String url, Listener listener) {
        super(1, url, listener);
        this.url = url;
    }

    @Override
    public FileCacheRequest.Result parse(HttpResponse response) {
        Result result;
        synchronized (lock) {
            long length = 0L;
            result = new FileCacheRequest.Result();

            try {
                if (response != null && response.inputStream != null) {
                    // available() counts only bytes readable without blocking, so it can be
                    // smaller than the full body; an IOException leaves length at 0.
                    length = response.inputStream.available();
                }
            } catch (IOException ignored) {
            }

            result.length = length;
            try {
                // Fallback used only when available() gave 0; a non-numeric header value throws
                // NumberFormatException, which is swallowed and leaves length at 0.
                if (length == 0L && response != null && response.headers != null && response.headers.containsKey(decrypt_string.decrypt(new int[]{39677, 190, 146, 147, 137, 152, 147, 137, 208, 177, 152, 147, 154, 137, 149}))) {
                    String len = response.headers.get(decrypt_string.decrypt(new int[]{61647, 140, 160, 161, 187, 170, 161, 187, 226, 131, 170, 161, 168, 187, 167}));
                    if (!TextUtils.isEmpty(len)) {
                        result.length = Long.parseLong(len);
                    }
                }
            } catch (Exception e) {
            }
            // Only available() has touched the stream, so the cache writer receives it unread.
            if (response != null && response.inputStream != null) {
                ImageCache.getInstance().writeToCacheDir(this.url, response.inputStream);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public long length;
    }
}
