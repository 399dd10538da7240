/*
 * Runnable that downloads one cache request through a SegmentedDownloadTask and can run a second,
 * continuing attempt when the manager raises the progress target during the first. run marks the
 * task running, calls download once, and if progress now exceeds lastProgress it adopts that value
 * as the new scale and downloads again with waiting set. It then passes its key to the UrlCallback
 * and clears running. Each download call builds a new downloader, hands the target file to the
 * FileCallback and attaches the current listener, which setDownloadListener can swap mid-run.
 */
package com.qq.e.comm.plugin.downloadcache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.download.DownloadConfigSource;
import com.qq.e.comm.plugin.download.DownloadEventListener;
import com.qq.e.comm.plugin.download.SegmentedDownloadTask;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.util.strategy.StrategyHelper;

import java.io.File;

class CacheDownloadTask implements Runnable {

    /**
     * Progress target raised by the manager through setProgress; it stays 0 unless raised, so run
     * repeats the download only when a later caller asked for more than the starting progress.
     */
    private double progress = 0.0d;
    /**
     * Scale given to the downloader; starts at the request's own progress and is replaced by
     * progress before a second attempt.
     */
    private double lastProgress;
    private DownloadEventListener listener;
    /**
     * volatile because setDownloadListener may run on a caller's thread while run replaces the
     * downloader on the executor thread.
     */
    private volatile SegmentedDownloadTask downloader;
    private final CacheInfo info;
    private final String key;
    private UrlCallback urlCallback;
    private FileCallback fileCallback;
    private final DownloadConfigSource client;
    private volatile boolean running;

    interface FileCallback {
        void onFile(File file);
    }

    interface UrlCallback {
        void onUrl(String key);
    }

    CacheDownloadTask(String key, CacheInfo info, DownloadEventListener listener, DownloadConfigSource client) {
        this.info = info;
        this.listener = listener;
        this.key = key;
        this.client = client;
        lastProgress = info.getProgress();
    }

    private void download(boolean isContinue) {
        File targetFile = null;
        // The target file is built only when both a directory and a non-empty file name are given;
        // otherwise null goes to the file callback and the downloader.
        if (info.getDir() != null && !TextUtils.isEmpty(info.getFileName())) {
            targetFile = new File(info.getDir(), info.getFileName());
        }
        FileCallback fileCallback = this.fileCallback;
        if (fileCallback != null) {
            fileCallback.onFile(targetFile);
        }

        // Multi-thread requests use three segments, all others one.
        int numThreads = info.isMultiThread() ? 3 : 1;

        this.downloader = new SegmentedDownloadTask(info.getUrl(), targetFile, numThreads, this.client, info.isReportEnabled(), info.getExtraParams());
        this.downloader.setListener(this.listener);
        this.downloader.setScale(this.lastProgress);
        this.downloader.setWaiting(isContinue);

        if (info.isReportEnabled()) {
            StatReporter.report(1402203, info.getReportContext(), StrategyHelper.getIntSetting(decrypt_string.decrypt(new int[] { 42024, 94, 75, 90, 70 })));
        }

        // A failed start is reported with the URL and the downloader's status flags, but only when
        // reporting is enabled.
        if (!this.downloader.start() && info.isReportEnabled()) {
            ReportParams params = new ReportParams();
            String url = info.getUrl();
            params.put(decrypt_string.decrypt(new int[] { 167, 213, 212 }), url);
            StatReporter.reportWithParams(1402204, info.getReportContext(), this.downloader.getStatusFlags(), params);
        }

        Logger.logArgs(decrypt_string.decrypt(new int[] { 29492, 80, 91, 67, 90, 88, 91, 85, 80, 20, 70, 81, 71, 65, 88, 64 }) + this.downloader.getStatusFlags() + decrypt_string.decrypt(new int[] { 16212, 116 }) + this.downloader.getErrorMessage(), new Object[0]);
    }

    CacheInfo getInfo() {
        return this.info;
    }

    void setProgress(double value) {
        this.progress = value;
    }

    public void setDownloadListener(DownloadEventListener listener) {
        // A null listener is ignored and the current one stays; a non-null one is also pushed into
        // a downloader already built, and download attaches this.listener, so a second attempt
        // keeps it too.
        if (listener != null) {
            this.listener = listener;
            if (this.downloader != null) {
                this.downloader.setListener(listener);
            }
        }
    }

    void setFileCallback(FileCallback callback) {
        this.fileCallback = callback;
    }

    void setListener(UrlCallback listener) {
        this.urlCallback = listener;
    }

    boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        this.running = true;
        this.download(false);
        // Example: a request created at 0.3 and raised to 0.6 during the first attempt leads to a
        // second download with scale 0.6 and waiting set; if progress never rose above 0.3 there
        // is only one attempt.
        if (this.progress > this.lastProgress) {
            this.lastProgress = this.progress;
            Logger.logArgs(decrypt_string.decrypt(new int[] { 3171, 32, 12, 13, 23, 10, 13, 22, 6, 67, 7, 12, 20, 13, 15, 12, 2, 7, 67 }) + this.lastProgress, new Object[0]);
            this.download(true);
        }

        // The callback runs before running is cleared, so the manager drops the task from its
        // registry while isRunning still returns true.
        UrlCallback urlCallback = this.urlCallback;
        if (urlCallback != null) {
            urlCallback.onUrl(this.key);
        }

        this.running = false;
    }
}
