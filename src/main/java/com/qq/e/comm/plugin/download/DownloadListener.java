/*
 * Callbacks for a finished download's file and size, or its failure.
 */
package com.qq.e.comm.plugin.download;

import java.io.File;

public interface DownloadListener {
    void onCompleted(File file, long fileSize);

    void onFailed(DownloadError error);
}
