/*
 * Runs downloads described by ContentValues on a thread pool sized at init, keeping each as a
 * DownloadInfo in a map by id. start builds the record and its target path and hands it to submit;
 * a pool worker runs download, which streams the response to the file, continuing a partial one,
 * and sets the final status through finish. pause and cancel only change the status, which the
 * worker checks before each write, while resume resubmits. Every status change goes to the
 * config's report listener, and init must run before start.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download engine: each started download runs on the engine's pool, writing to the config's
 * directory and resuming a partial file with a Range request. Pause stops it keeping what it has,
 * cancel stops it and deletes the file.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * Records that have a pool worker right now; status changes that decide this are made while
     * synchronized on this set, so a record never has two workers.
     */
    private final Set<DownloadInfo> active = Collections.newSetFromMap(new ConcurrentHashMap<DownloadInfo, Boolean>());
    private volatile DownloadConfig config;
    private volatile ExecutorService pool;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Takes the config; a second init replaces the pool, letting running downloads finish. */
    public synchronized void init(DownloadConfig config) {
        this.config = config;
        // Example: concurrentNum 3 with a global allowance of 2 gives 2 threads; concurrentNum 0
        // gives 1.
        int threads = Math.max(1, Math.min(config.getConcurrentNum(), GlobalConfigManager.getInstance().getConcurrentDownloadsAllowed()));
        // shutdown lets tasks already queued or running on the old pool finish, while new
        // submissions go to the new pool.
        if (pool != null) {
            pool.shutdown();
        }
        pool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ic-dm-download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * Starts downloading the values' address; returns the new download's id. Throws
     * IllegalStateException before init and IllegalArgumentException without an address.
     */
    public long start(ContentValues values) {
        DownloadConfig cfg = config;
        if (cfg == null) {
            throw new IllegalStateException("DownloadManager not initialized");
        }
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("no download address");
        }
        long id = nextId.getAndIncrement();
        String hint = values.getAsString(Downloads.Impl.COLUMN_HINT);
        // The file is named by the hint, or by the id when the hint is empty; two downloads with
        // one hint share a path, so the later finds the earlier bytes and asks only for the rest.
        String name = !TextUtils.isEmpty(hint) ? hint : String.valueOf(id);
        File dir = new File(cfg.getDownloadDir());
        dir.mkdirs();
        DownloadInfo info = new DownloadInfo(id, uri, values.getAsString(Downloads.Impl.COLUMN_TITLE), hint,
                values.getAsString(Downloads.Impl.COLUMN_PACKAGE), new File(dir, name).getAbsolutePath());
        downloads.put(id, info);
        submit(info);
        return id;
    }

    private void submit(final DownloadInfo info) {
        boolean queued;
        synchronized (active) {
            info.status = Downloads.Impl.STATUS_PENDING;
            // A record already in the set still has its worker in the loop below; resetting it to
            // PENDING under the lock makes that worker's release return false and download again.
            queued = !active.add(info);
        }
        info.lastMod = System.currentTimeMillis();
        report("start", info);
        if (queued) {
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs again whenever resume arrived while the previous pass was running.
                do {
                    download(info);
                } while (!release(info));
            }
        });
    }

    /**
     * A PENDING status here means submit was called during the pass, so the worker keeps the
     * record; any other status frees it.
     */
    private boolean release(DownloadInfo info) {
        synchronized (active) {
            if (info.status == Downloads.Impl.STATUS_PENDING) {
                return false;
            }
            active.remove(info);
            return true;
        }
    }

    private void download(DownloadInfo info) {
        // A pause or cancel that came before the worker started leaves a non-PENDING status, so
        // nothing is fetched.
        if (info.status != Downloads.Impl.STATUS_PENDING) {
            return;
        }
        info.status = Downloads.Impl.STATUS_RUNNING;
        File file = new File(info.getFileName());
        HttpURLConnection connection = null;
        try {
            long existing = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            // Appending needs both a partial file and a 206 reply; a 200 answer to a Range request
            // sends the whole body, so the file is rewritten from the start.
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // HTTP 4xx and 5xx codes become the status itself, such as 404 or 416; any other
                // unexpected code, such as 206 without a Range request, becomes
                // STATUS_HTTP_DATA_ERROR.
                finish(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            long length = connection.getContentLengthLong();
            info.currentBytes = append ? existing : 0;
            // Example: 1000 bytes on disk and a Content-Length of 4000 give a total of 5000.
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            // Starting at 0 makes the first buffer report at once; later reports are at least
            // getProgressGapMs apart.
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // pause or cancel changed the status from another thread; returning keeps that
                    // status and the bytes written, and closes the streams.
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.currentBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= config.getProgressGapMs()) {
                        lastReport = now;
                        info.lastMod = now;
                        report("progress", info);
                    }
                }
            }
            // With detect on and a known total, a file whose length differs, such as from a body
            // that ended early, is a data error rather than success.
            if (config.isDetect() && info.totalBytes >= 0 && file.length() != info.totalBytes) {
                finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            finish(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (IOException e) {
            // Only a still-running download becomes WAITING_TO_RETRY; a status set by pause or
            // cancel stays. Such a record starts again only through resume.
            if (info.status == Downloads.Impl.STATUS_RUNNING) {
                finish(info, Downloads.Impl.STATUS_WAITING_TO_RETRY);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        // Every status that is not success, HTTP errors and retry waits included, is reported as
        // "end".
        report(Downloads.Impl.isStatusSuccess(status) ? "success" : "end", info);
    }

    private void report(String event, DownloadInfo info) {
        DownloadConfig cfg = config;
        if (cfg != null && cfg.getDataReportListener() != null) {
            // A failing listener cannot break out of the worker's download loop.
            try {
                cfg.getDataReportListener().onDownloadEvent(event, info);
            } catch (Exception ignored) {
            }
        }
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // The worker notices at its next read, and the partial file stays for resume.
        if (info != null && (info.status == Downloads.Impl.STATUS_RUNNING || info.status == Downloads.Impl.STATUS_PENDING)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            info.lastMod = System.currentTimeMillis();
            report("pause", info);
        }
    }

    /** Continues a paused or failed download from what its file already holds. */
    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Paused, failed, retry-waiting and pending records are resubmitted; cancelled ones are
        // gone from the map, so their ids do nothing.
        if (info != null && !Downloads.Impl.isStatusSuccess(info.status) && info.status != Downloads.Impl.STATUS_RUNNING) {
            submit(info);
        }
    }

    public void cancel(long id) {
        // Removing first makes later calls ignore the id; a running worker stops at its next read,
        // and release then frees it.
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_CANCELED;
            new File(info.getFileName()).delete();
            report("cancel", info);
        }
    }

    /**
     * The downloads whose hint is among selectionArgs, in no set order. As in a content query, the
     * arguments fill a selection: without a selection they are unused and every download comes back
     * (DownloadUtils.getDownloadIdByHint then picks by hint itself).
     */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        // Any non-null selection with arguments filters by exact hint match; the selection text
        // itself is not read.
        List<String> hints = selection == null || selectionArgs == null ? null : Arrays.asList(selectionArgs);
        for (DownloadInfo info : downloads.values()) {
            if (hints == null || hints.contains(info.getHint())) {
                result.add(info);
            }
        }
        return result;
    }
}
