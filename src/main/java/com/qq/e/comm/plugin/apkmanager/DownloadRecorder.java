package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.download.Downloader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notes a download file's length when a pass starts, so that the end of the pass can tell whether
 * the file on disk came from this pass.
 */
final class DownloadRecorder {
    private static final Map<String, Long> startLengths = new ConcurrentHashMap<String, Long>();

    private DownloadRecorder() {
    }

    static void markStart(File file) {
        startLengths.put(file.getAbsolutePath(), file.exists() ? file.length() : 0L);
    }

    /**
     * True when this pass wrote to the file, so a bad archive is this download's fault and is
     * logged; a file that was already complete before the pass is not.
     */
    static boolean markFinish(ApkDownloadTask task, Downloader download, File file) {
        Long start = startLengths.remove(file.getAbsolutePath());
        long before = start == null ? 0L : start;
        return download.getDownloadedLength() > 0 || file.length() != before;
    }
}
