/*
 * Retries a download as a whole: run loops over download until it succeeds, is stopped or has
 * spent retriesLeft, and finish then reports the outcome. pause and cancel can come from other
 * threads; they set volatile flags and pause the single StreamDownloader or every registered
 * ChunkDownloadTask. Worker callbacks share error and retriesLeft with the run loop, so a failure
 * a chunk reports decides the next turn of that loop. The temp file is resumed only when its
 * length matches the record's byte count and an ETag is known.
 */
package com.ss.android.socialbase.downloader.schedule;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.downloader.StreamDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryStatus;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one download task on a worker thread: connects with a Range from the bytes already in the
 * temporary file, learns the length and ETag, downloads one chunk on this thread or several
 * chunks in parallel (ChunkDownloadTask), then moves the file to its name and reports success,
 * or reports pause, cancel or failure. Statuses go through DownloadTaskHandler.
 */
public class DownloadTaskRunner implements Runnable, DownloadTaskListener {
    private static final String HEADER_ETAG = "ETag";
    private static final String HEADER_ACCEPT_RANGES = "Accept-Ranges";

    private final DownloadTask task;
    private final DownloadInfo info;
    private final DownloadTaskHandler statusHandler;
    /**
     * Retries left for the whole task, shared by the run loop and onRetry; a negative retry count
     * gives zero.
     */
    private final AtomicInteger retriesLeft;

    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean canceled;
    private volatile Future future;
    /**
     * Outcome of the current attempt: cleared at each loop turn, then set by exceptions from
     * download or by worker callbacks; finish reports it as a failure.
     */
    private volatile BaseException error;
    /**
     * Set only on the one-chunk path, so stopWorkers can pause it from another thread.
     */
    private volatile StreamDownloader singleDownloader;

    /**
     * Chunk workers still running; guarded by its own lock because workers remove themselves from
     * their threads while pause and cancel walk the list.
     */
    private final List<ChunkDownloadTask> chunkTasks = new ArrayList<>();

    public DownloadTaskRunner(DownloadTask task, Handler mainHandler) {
        this.task = task;
        this.info = task.getDownloadInfo();
        this.statusHandler = new DownloadTaskHandler(task, mainHandler);
        this.retriesLeft = new AtomicInteger(Math.max(0, info.getRetryCount()));
    }

    // ------------------------------------------------------------------ control

    /** The task is queued: its record goes into the store, status pending. */
    public void start() {
        // The record is stored before the status handler marks the task started.
        DownloadFacade.getTaskStore().saveInfo(info);
        statusHandler.start();
    }

    public int getDownloadId() {
        return info.getId();
    }

    public DownloadTask getDownloadTask() {
        return task;
    }

    public boolean isRunning() {
        return running;
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void pause() {
        paused = true;
        stopWorkers();
    }

    /**
     * finish checks canceled before paused, so a cancel after a pause is reported as canceled.
     */
    public void cancel() {
        canceled = true;
        stopWorkers();
    }

    private void stopWorkers() {
        // Read once into a local, so the null check and the pause call see the same object even if
        // the field changes meanwhile.
        StreamDownloader downloader = singleDownloader;
        if (downloader != null) {
            downloader.pause();
        }
        synchronized (chunkTasks) {
            for (ChunkDownloadTask chunkTask : chunkTasks) {
                chunkTask.pause();
            }
        }
    }

    /** A new speed limit for this task (bytes a second). */
    public void notifyProgress(long throttleNetSpeed) {
        info.setThrottleNetSpeed(throttleNetSpeed);
    }

    private boolean isStopped() {
        return paused || canceled;
    }

    // ------------------------------------------------------------------ run

    @Override
    public void run() {
        running = true;
        // Listeners hear the start with the status the record has before any attempt.
        DownloadFacade.notifyTaskListenersStart(task, info.getStatus());
        // Samples the received bytes while the download runs (the quality its reports carry).
        TrafficMonitor.getInstance().startMonitor();
        try {
            while (true) {
                // Cleared each turn, so only this attempt's failure, thrown or reported by a
                // worker, decides whether to retry.
                error = null;
                try {
                    download();
                } catch (BaseException e) {
                    error = e;
                } catch (Throwable t) {
                    error = new BaseException(1000, IoUtils.getStackTraceString(t, "download"));
                }
                // A failure that may be retried runs the download again from the bytes it has.
                if (error == null || isStopped() || IoUtils.isCriticalError(error)
                        || retriesLeft.getAndDecrement() <= 0) {
                    // With a retry count of 2 the checks see 2 and 1 and loop again, then see 0
                    // and stop: at most three attempts, fewer if onRetry spent some; critical
                    // errors and stops never loop.
                    break;
                }
                // Reports the failed attempt without ending the task, then the next turn resumes.
                statusHandler.onFailed(error, false);
            }
        } finally {
            // The outcome is reported before running is cleared and the manager drops the task, so
            // end listeners see the final status.
            TrafficMonitor.getInstance().stopMonitor();
            finish();
            running = false;
            DownloadTaskManager manager = DownloadFacade.getDownloadSetting();
            if (manager != null) {
                manager.removeTask(this);
            }
            DownloadFacade.notifyTaskListenersEnd(task, info.getStatus());
        }
    }

    /**
     * One attempt: decides whether the temp file can be resumed, connects from that offset, then
     * streams on this thread or hands off to parallel chunks. Returns early, with no error,
     * wherever a pause or cancel is seen.
     */
    private void download() throws BaseException {
        if (isStopped()) {
            return;
        }
        statusHandler.resume();
        info.updateRealStartDownloadTime();

        File temp = new File(info.getTempPath(), info.getTempName());
        long have = temp.exists() ? temp.length() : 0;
        if (have != info.getCurBytes() || TextUtils.isEmpty(info.geteTag())) {
            // The record and the file disagree (or nothing identifies the old copy): start over.
            have = 0;
            info.setCurBytes(0);
            IoUtils.deleteTempFile(info.getTempPath(), info.getTempName());
        }

        NetworkCallback connection = connect(have, 0);
        try {
            int code = connection.getResponseCode();
            if (have > 0 && code == 200) {
                // The server sent the whole file instead of the range: start over.
                have = 0;
                info.setCurBytes(0);
                IoUtils.deleteTempFile(info.getTempPath(), info.getTempName());
            }
            long total = IoUtils.getContentLength(connection);
            // Content-Length counts only the part sent, so a resumed file's size is have plus it:
            // 400 bytes kept and 600 sent give 1000. Without a length it stays -1.
            long fileLength = total > 0 ? have + total : -1;
            String contentRange = connection.getResponseHeaderField("Content-Range");
            // A positive total from Content-Range overrides that sum.
            if (contentRange != null) {
                long whole = IoUtils.parseTotalLength(connection);
                if (whole > 0) {
                    fileLength = whole;
                }
            }
            // The ETag stored here is what a later attempt needs to keep its temp file.
            statusHandler.updateDownloadHeaders(fileLength, connection.getResponseHeaderField(HEADER_ETAG), null);
            if (isStopped()) {
                return;
            }
            int chunkCount = chunkCount(have, fileLength, code, connection);
            DownloadFacade.getTaskStore().getInfoByIndex(info.getId(), chunkCount);
            info.setChunkCount(chunkCount);
            if (chunkCount <= 1) {
                // One chunk covers the whole file, continuing from have; with an unknown length
                // its end and length are 0.
                DownloadChunk chunk = new DownloadChunk.ChunkBuilder(0)
                        .withDownloadId(info.getId())
                        .withStartOffset(0)
                        .withCurrentOffset(have)
                        .withEndOffset(fileLength > 0 ? fileLength - 1 : 0)
                        .withLength(fileLength > 0 ? fileLength : 0)
                        .build();
                // The open connection is reused for the body rather than opened again.
                StreamDownloader downloader = new StreamDownloader(info, info.getUrl(), connection, chunk, this);
                singleDownloader = downloader;
                if (isStopped()) {
                    return;
                }
                downloader.download();
                // The downloader was given the connection, so it is cleared to keep the finally
                // block from ending it.
                connection = null;
            } else {
                // Each chunk makes its own ranged request, so this whole-file response is ended
                // unread.
                connection.end();
                connection = null;
                downloadChunks(fileLength, chunkCount);
            }
        } catch (BaseException e) {
            // Rethrown as is, so parseException only handles other exceptions.
            throw e;
        } catch (Exception e) {
            IoUtils.parseException(e, "download");
        } finally {
            if (connection != null) {
                connection.end();
            }
        }
    }

    /**
     * Builds the request headers, sending the ETag only when resuming, and returns a connection
     * only when its status is valid; an invalid status ends the connection before throwing.
     */
    private NetworkCallback connect(long from, long to) throws BaseException {
        List<HttpHeader> headers = IoUtils.buildRequestHeaders(info.getExtraHeaders(), from > 0 ? info.geteTag() : null, from, to);
        IoUtils.addDownloadInfoHeaders(headers, info);
        try {
            NetworkCallback connection = DownloadFacade.executeConnection(info.isNeedDefaultHttpServiceBackUp(), info.getMaxBytes(), info.getUrl(), headers);
            // A null connection becomes a BaseException rather than being returned.
            if (connection == null) {
                throw new BaseException(1022, "no connection");
            }
            int code = connection.getResponseCode();
            if (!IoUtils.isResponseCodeValid(code)) {
                connection.end();
                throw new BaseException(1004, "http code " + code);
            }
            return connection;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            IoUtils.parseException(e, "connect");
            return null;
        }
    }

    /** Several chunks only for a fresh download of known length from a server that takes ranges. */
    private int chunkCount(long have, long fileLength, int code, NetworkCallback connection) {
        // A resume or an unknown length always stays on one chunk.
        if (have > 0 || fileLength <= 0) {
            return 1;
        }
        String ranges = connection.getResponseHeaderField(HEADER_ACCEPT_RANGES);
        if (!IoUtils.isRangeSupported(code, ranges)) {
            return 1;
        }
        ChunkCntCalculator calculator = DownloadFacade.getChunkCntCalculator();
        // Without a calculator there is one chunk; Math.max keeps a zero or negative count from
        // reaching downloadChunks, which divides by it.
        int count = calculator == null ? 1 : calculator.calculateChunkCount(fileLength);
        return Math.max(1, count);
    }

    /** Splits the file into equal chunks and runs them in parallel, each with its own range. */
    private void downloadChunks(long fileLength, int count) throws BaseException {
        File temp = new File(info.getTempPath(), info.getTempName());
        // The folder may not exist yet: a single chunk's writer makes it, here nothing else does.
        temp.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            // Sizing the file up front lets each chunk write at its own offset.
            file.setLength(fileLength);
        } catch (Exception e) {
            IoUtils.parseException(e, "create temp file");
        }
        // Integer division, with the last chunk taking the remainder: 1000 bytes in 3 gives size
        // 333 and chunks 0 to 332, 333 to 665 and 666 to 999, the last 334 bytes long.
        long size = fileLength / count;
        List<DownloadChunk> chunks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long start = i * size;
            long end = i == count - 1 ? fileLength - 1 : start + size - 1;
            chunks.add(new DownloadChunk.ChunkBuilder(i)
                    .withDownloadId(info.getId())
                    .withStartOffset(start)
                    .withCurrentOffset(start)
                    .withEndOffset(end)
                    .withLength(end - start + 1)
                    .build());
        }
        // The chunks are stored before any worker starts.
        DownloadFacade.getTaskStore().saveChunks(info.getId(), chunks);
        List<Runnable> runnables = new ArrayList<>();
        // Registered under the lock before submitting, so a pause that comes during submission
        // reaches them.
        synchronized (chunkTasks) {
            for (DownloadChunk chunk : chunks) {
                ChunkDownloadTask chunkTask = new ChunkDownloadTask(chunk, task, this);
                chunkTasks.add(chunkTask);
                runnables.add(chunkTask);
            }
        }
        List<Future> futures = com.ss.android.socialbase.downloader.impls.DownloadDispatcher.submitAll(runnables);
        // Chunks still waiting in the pool's queue run on this thread instead of waiting there.
        List<Future> queued = new ArrayList<>(futures);
        Runnable next;
        while ((next = com.ss.android.socialbase.downloader.impls.DownloadDispatcher.pollQueuedTask(queued)) != null) {
            next.run();
        }
        // Waits for every chunk; exceptions after a pause or cancel are ignored, since finish
        // reports the stop instead.
        for (Future f : futures) {
            try {
                f.get();
            } catch (Exception e) {
                if (!isStopped()) {
                    IoUtils.parseException(e, "chunk");
                }
            }
        }
    }

    /** Reports how the run ended. */
    private void finish() {
        // Checked in order: canceled, then paused, then error, then success.
        if (canceled) {
            statusHandler.onCanceled();
            return;
        }
        if (paused) {
            statusHandler.onPaused();
            return;
        }
        BaseException e = error;
        if (e != null) {
            statusHandler.onFailure(e);
            return;
        }
        try {
            // With an unknown length, the bytes received become the total.
            if (info.getTotalBytes() <= 0) {
                info.setTotalBytes(info.getCurBytes());
            }
            IoUtils.handleCompletion(info, null);
            statusHandler.startDownload();
        } catch (BaseException ex) {
            statusHandler.onFailure(ex);
        }
    }

    // ------------------------------------------------------------------ DownloadTaskListener

    @Override
    public boolean onBytesDownloaded(int bytes) {
        // Returns the handler's answer on whether progress should be saved now.
        return statusHandler.onBytesRead(bytes);
    }

    /** Every chunk gets its own worker at the start, so a worker never takes a second one. */
    @Override
    public DownloadChunk getNextChunk(int downloadId) {
        return null;
    }

    @Override
    public void onChunkTaskFinished(ChunkDownloadTask chunkTask) {
        synchronized (chunkTasks) {
            // A finished worker is dropped so stopWorkers no longer pauses it.
            chunkTasks.remove(chunkTask);
        }
    }

    @Override
    public void onConnectionFailed(NetworkCallback connection) {
    }

    @Override
    public boolean canRetry(BaseException e) {
        // Only checks; the count is spent in onRetry or by the run loop.
        return retriesLeft.get() > 0 && !IoUtils.isCriticalError(e);
    }

    @Override
    public void onRetryWait(BaseException e, boolean noSpace) {
        // Storing the error and stopping all workers ends the attempt; the run loop then retries
        // or fails.
        error = e;
        stopWorkers();
    }

    @Override
    public RetryStatus onRetry(BaseException e, long bytesToRollBack) {
        // Spends one retry; when none is left or the task is stopped, the error becomes the
        // attempt's outcome and the worker stops.
        if (isStopped() || retriesLeft.getAndDecrement() <= 0) {
            error = e;
            return RetryStatus.STOP;
        }
        // Bytes to be fetched again come off the count: rolling back 4096 lowers curBytes by 4096.
        info.increaseCurBytes(-bytesToRollBack);
        return RetryStatus.RETRY;
    }

    @Override
    public RetryStatus onChunkRetry(DownloadChunk chunk, BaseException e, long bytesToRollBack) {
        return onRetry(e, bytesToRollBack);
    }

    @Override
    public void onChunkDowngradeRetry(BaseException e) {
        // Records the error without stopping the other workers.
        error = e;
    }

    @Override
    public void onError(BaseException e) {
        // A worker's error ends the whole attempt: every other worker is paused.
        error = e;
        stopWorkers();
    }

    @Override
    public void onTotalBytesKnown(long totalBytes) {
        // The reported length replaces the recorded total.
        info.setTotalBytes(totalBytes);
    }

    @Override
    public void onChunkStart(String url, HttpResponse response, long position) {
    }
}
