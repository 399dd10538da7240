/*
 * Receives the downloaded and total amounts as a download advances.
 */
package com.qq.e.comm.plugin.downloader;

public interface DownloadRequest {
    void onProgress(long downloaded, long total);
}
