package com.qq.e.comm.plugin.download;

/**
 * A DownloadEventListener that also wants the response's content type and total length once the
 * connection is open.
 */
public interface DownloadStatusListener {
    void onUrlResolved(String contentType, long totalLength);
}
