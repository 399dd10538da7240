/*
 * Wraps one HTTP response together with the URL it came from, and reads the status code once when
 * the object is built. Each accessor reads a header whose name is decoded at runtime, and most
 * hand their parsing to IoUtils. Total length and content length are parsed lazily and stored in
 * fields. Only positive results count as cached, so a zero or negative result is parsed again on
 * the next call.
 */
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.network.HttpResponse;

import java.io.IOException;

public class DownloadResponse {
    public final int responseCode;
    public final HttpResponse connection;
    public final String url;

    private long cachedTotalLength;
    private long cachedContentLength;

    /**
     * getResponseCode may throw IOException, which escapes the constructor. Reading the code once
     * here means later status checks never touch the connection again.
     */
    public DownloadResponse(String downloadUrl, HttpResponse conn) throws IOException {
        this.url = downloadUrl;
        this.responseCode = conn.getResponseCode();
        this.connection = conn;
    }

    public boolean isSuccessResponse() {
        return IoUtils.isSuccessCode(this.responseCode);
    }

    public boolean isRangeSupported() {
        return IoUtils.isRangeSupported(this.responseCode, this.connection.getHeaderValue(decrypt_string.decrypt(new int[]{29158, 167, 133, 133, 131, 150, 146, 203, 180, 135, 136, 129, 131, 149})));
    }

    public String getEtag() {
        return this.connection.getHeaderValue(decrypt_string.decrypt(new int[]{329, 12, 61, 40, 46}));
    }

    public String getLastModified() {
        return this.connection.getHeaderValue(decrypt_string.decrypt(new int[]{17966, 109, 65, 64, 90, 75, 64, 90, 3, 122, 87, 94, 75}));
    }

    public String getContentLengthHeader() {
        return IoUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{47710, 29, 49, 48, 42, 59, 48, 42, 115, 12, 63, 48, 57, 59}));
    }

    /**
     * If the first header is null or empty, the second header is returned instead, and that one
     * may be empty too.
     */
    public String getFileName() {
        String fileName = IoUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{11002, 150, 155, 137, 142, 215, 151, 149, 158, 147, 156, 147, 159, 158}));
        return TextUtils.isEmpty(fileName) ? IoUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{16191, 115, 94, 76, 75, 18, 114, 80, 91, 86, 89, 86, 90, 91})) : fileName;
    }

    public String getContentRange() {
        return IoUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{32444, 255, 221, 223, 212, 217, 145, 255, 211, 210, 200, 206, 211, 208}));
    }

    /**
     * The guard is <= 0, so a parsed value of 0 or below is recomputed on every call instead of
     * being kept.
     */
    public long getTotalLength() {
        if (cachedTotalLength <= 0){
            cachedTotalLength = IoUtils.parseTotalLength(this.connection);
        }
        return cachedTotalLength;
    }

    /**
     * Feature flag 8 picks the check: when it is on, the connection itself is inspected, and when
     * it is off, the parsed total length is tested.
     */
    public boolean isUnknownLength() {
        if (FeatureFlags.isEnabled(8)) {
            return IoUtils.isUnknownLength(this.connection);
        } else {
            return IoUtils.isUnknownLength(getTotalLength());
        }
    }

    /**
     * Returns the cached value only when it is positive. An unknown length stores -1, and because
     * -1 fails the > 0 test it is recomputed each call. A missing Content-Length-style header
     * leaves the field unchanged, which is 0 on first use.
     */
    public long getContentLength() {
        if (cachedContentLength > 0){
            return cachedContentLength;
        }

        if (!isUnknownLength()) {
            String contentLengthHeader = getContentLengthHeader();
            if (!TextUtils.isEmpty(contentLengthHeader)) {
                cachedContentLength = IoUtils.parseContentLength(contentLengthHeader);
            }
        } else {
            cachedContentLength = -1;
        }

        return cachedContentLength;
    }

    public long getRangeLength() {
        return IoUtils.parseRangeLength(getContentRange());
    }
}
