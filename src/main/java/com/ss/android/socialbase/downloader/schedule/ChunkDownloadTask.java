/*
 * Runs on a worker thread and downloads chunks of one DownloadTask, one after another. run passes
 * each chunk to processChunk, then asks the listener for the next chunk with the same download id
 * value, pausing 50 ms between chunks. processChunk opens an HTTP connection through
 * DownloadFacade, unless one was handed to the constructor, checks the status code and streams the
 * body with a StreamDownloader. On a BaseException it chooses between waiting, retrying,
 * downgrading the chunk count and reporting an error, all through the listener. cancel and pause
 * set volatile flags that every step checks, and run always ends by releasing the connection and
 * calling onChunkTaskFinished.
 */
package com.ss.android.socialbase.downloader.schedule;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.StreamDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryStatus;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.util.List;

public class ChunkDownloadTask implements Runnable {

    private static final String TAG = "f";
    private final DownloadTaskListener listener;
    private final DownloadTask task;
    /**
     * Written by cancel and pause from other threads and read on the worker thread through
     * isCanceled, hence volatile.
     */
    private volatile boolean canceled;
    private volatile boolean paused;
    /**
     * True for an attempt that starts with httpConnection already set; such an attempt skips
     * building the request and validating the status code.
     */
    private boolean usingBackupService = false;
    private DownloadInfo downloadInfo;
    private StreamDownloader chunkDownloader;
    private DownloadChunk firstChunk, currentChunk;
    private DownloadStore downloadStrategy;
    /**
     * A connection passed to the second constructor serves only the first attempt, because every
     * attempt releases it and sets it to null in processChunk's finally block.
     */
    private NetworkCallback httpConnection;

    public ChunkDownloadTask(DownloadChunk chunk, DownloadTask task, DownloadTaskListener taskListener) {
        firstChunk = chunk;
        this.task = task;
        if (this.task != null) {
            downloadInfo = task.getDownloadInfo();
        }
        listener = taskListener;
        downloadStrategy = DownloadFacade.getTaskStore();
        // chunk must be non-null; registering this task as its callback lets the chunk report back
        // to it.
        firstChunk.setCallback(this);
    }

    public ChunkDownloadTask(DownloadChunk chunk, DownloadTask task, NetworkCallback httpConnection, DownloadTaskListener listener) {
        this(chunk, task, listener);
        this.httpConnection = httpConnection;
    }

    private String getUrl() {
        return downloadInfo.getConnectionUrl();
    }

    @Override
    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // currentChunk keeps the chunk in progress so that the finally block can clear its started
        // flag on any exit.
        currentChunk = firstChunk;
        try {
            while (true) {
                currentChunk.setCallback(this);
                // A false result stops the whole task without asking for further chunks.
                if (!processChunk(currentChunk)) {
                    currentChunk.setStarted(false);
                    return;
                }
                currentChunk.setStarted(false);
                if (isCanceled()) {
                    return;
                }
                // The listener hands out the next chunk for this download id value; null means
                // nothing is left to fetch.
                currentChunk = listener.getNextChunk(currentChunk.getDownloadIdValue());
                if (isCanceled() || currentChunk == null) {
                    return;
                }
                try {
                    // An interrupt during the 50 ms pause is printed and ignored, and the loop
                    // goes on.
                    Thread.sleep(50L);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // This runs once per run call on every exit, so onChunkTaskFinished is always reached,
            // even after an exception.
            if (currentChunk != null) {
                currentChunk.setStarted(false);
            }
            releaseHttpConnection();
            listener.onChunkTaskFinished(this);
        }
    }

    /**
     * Calls that arrive before the first StreamDownloader exists are ignored.
     */
    public void onProgress(long origin, long offset) {
        if (chunkDownloader == null) {
            return;
        }
        chunkDownloader.setBounds(origin, offset);
    }

    private void reportProgress(DownloadChunk chunk, long newOffset) {

        // A chunk that has not started records its progress on its first chunk; only when that is
        // null is the chunk's own offset updated, on the else-if branch.
        DownloadChunk progressChunk = chunk.isNotStarted() ? chunk.getFirstChunk() : chunk;
        if (progressChunk != null) {
            // The chunk-level offset is also stored only when isPrecedingComplete holds; the
            // sub-chunk offset is always stored.
            if (progressChunk.isPrecedingComplete()) {
                downloadStrategy.updateChunkOffset(progressChunk.getIndex(), progressChunk.getStatus(), newOffset);
            }
            progressChunk.setCurrentOffset(newOffset);
            downloadStrategy.updateSubChunkOffset(progressChunk.getIndex(), progressChunk.getDownloadIdValue(), progressChunk.getStatus(), newOffset);
        } else if (chunk.isNotStarted()) {
            downloadStrategy.updateChunkOffset(chunk.getIndex(), chunk.getDownloadIdValue(), newOffset);
        }
    }

    /**
     * Returns true when the chunk is finished or a cancel interrupted error handling, and false to
     * stop run; the loop repeats only when a retry is granted.
     */
    private boolean processChunk(DownloadChunk chunk) {

        while (true) {
            long speedFlag = 0L;
            long curOffset, startOffset, endOffset;
            DownloadChunk downloadedChunk = null;
            // A parent that has not started but has children downloads through its first child,
            // provided that child has the same download id value, and takes its offsets from that
            // child.
            if (chunk.isNotStarted() && chunk.hasChildren()) {
                DownloadChunk hostChunk = chunk.getFirstChunk();
                if (hostChunk != null && hostChunk.getDownloadIdValue() == chunk.getDownloadIdValue()) {
                    downloadedChunk = hostChunk;
                }
            }
            // A full child means the data is already complete, so no connection is opened.
            if (downloadedChunk != null && downloadedChunk.isChunkFull()) {
                return true;
            }
            startOffset = curOffset = chunk.getProgressOffset();
            endOffset = chunk.getEndOffset();
            if (downloadedChunk != null) {
                curOffset = downloadedChunk.getProgressOffset();
                startOffset = downloadedChunk.getProgressOffset();
                endOffset = downloadedChunk.getEndOffset();
            }
            boolean isDownloading = false;
            try {
                if (isCanceled()) {
                    return false;
                }

                String url = getUrl();
                usingBackupService = httpConnection != null;
                chunk.setReuseConnection(usingBackupService);

                try {
                    if (!usingBackupService) {

                        // The request range runs from curOffset to endOffset; an extra header
                        // carries the chunk's download id value.
                        List<HttpHeader> headers = IoUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), curOffset, endOffset);
                        headers.add(new HttpHeader(decrypt_string.decrypt(new int[]{14444,47,4,25,2,7,65,37,2,8,9,20}), String.valueOf(chunk.getDownloadIdValue())));
                        IoUtils.addDownloadInfoHeaders(headers, downloadInfo);
                        IoUtils.addDownloadInfoExtraHeaders(headers, downloadInfo);

                        httpConnection = DownloadFacade.executeConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(), downloadInfo.getMaxBytes(), url, headers);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable throwable) {
                    // Every other throwable is converted into a BaseException, so the handlers
                    // below deal with one exception type.
                    IoUtils.rethrowAsBaseException(throwable, decrypt_string.decrypt(new int[]{24692,55,28,1,26,31,38,1,26,26,21,22,24,17,55,27,26,26,17,23,0,29,27,26}));
                } finally {
                    try {
                        // Runs whether or not the connection attempt threw: any status outside 200
                        // to 299, for example 404, is reported through onConnectionFailed before
                        // validation.
                        if (httpConnection != null && listener != null) {
                            int responseCode = httpConnection.getResponseCode();
                            if (responseCode < 200 || responseCode >= 300) {
                                listener.onConnectionFailed(httpConnection);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }


                if (isCanceled()) {
                    return false;
                }

                // Only connections opened here are validated; a failing code becomes BaseException
                // 1002.
                if (httpConnection != null && !usingBackupService) {

                    try {
                        int code = httpConnection.getResponseCode();
                        if (!IoUtils.isResponseCodeValid(code)) {
                            throw new BaseException(1002, String.format(decrypt_string.decrypt(new int[]{27693,101,89,89,93,13,95,72,94,93,66,67,94,72,13,72,95,95,66,95,13,1,13,78,66,73,72,13,68,94,13,23,13,8,94,13}), String.valueOf(code)));
                        }
                    } catch (BaseException e) {
                        throw e;
                    } catch (Throwable throwable) {
                        IoUtils.rethrowAsBaseException(throwable, decrypt_string.decrypt(new int[]{20693,150,189,160,187,190,135,160,187,187,180,183,185,176,146,176,161,135,176,166,165,186,187,166,176,150,186,177,176}));
                    }
                }

                if (httpConnection != null) {
                    chunkDownloader = new StreamDownloader(downloadInfo, url, httpConnection, chunk, listener);
                    long remainingBytes;
                    // Without an end offset (endOffset 0) the child's own remaining count is kept;
                    // otherwise the range decides, e.g. startOffset 100 and endOffset 199 give 199
                    // - 100 + 1 = 100 bytes.
                    if (downloadedChunk != null) {
                        remainingBytes = downloadedChunk.getRemainingBytes(false);
                        if (endOffset != 0 && endOffset >= startOffset) {
                            remainingBytes = (endOffset - startOffset) + 1;
                        }
                        chunkDownloader.resetProgress(downloadedChunk.getProgressOffset(), downloadedChunk.getEndOffset(), remainingBytes);
                    }
                    // Set just before download, so only failures during streaming get the offset
                    // bookkeeping below; failures while connecting skip it.
                    isDownloading = true;
                    chunkDownloader.download();
                    return true;
                } else {

                    // Reaching this point with no connection is turned into BaseException 1022.
                    throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{64623,11,0,24,1,3,0,14,11,79,12,14,1,72,27,79,12,0,1,27,6,1,26,10,67,79,12,7,26,1,4,79,12,0,1,1,10,12,27,6,0,1,79,6,28,79,1,26,3,3})));
                }
            } catch (BaseException e) {
                // Returning true after a cancel lets run see the flag and exit without reporting
                // an error.
                if (isCanceled()) {
                    return true;
                }
                // Network errors and out-of-space errors only ask the listener to wait, then fall
                // through to return false.
                if (IoUtils.isNetworkError(e)) {
                    listener.onRetryWait(e, false);
                } else if (listener.canRetry(e)) {
                    if (IoUtils.isInsufficientSpaceError(e)) {
                        listener.onRetryWait(e, true);
                    } else {
                        if (isDownloading) {
                            if (chunkDownloader != null) {
                                if (FeatureFlags.isEnabled(32)) {
                                    // Flag 32 measures bytes written since the last saved offset,
                                    // e.g. offset 5000 and saved 4000 give 1000, and progress is
                                    // stored at 4000; a negative difference is passed as 0.
                                    long redirectSpeed = chunkDownloader.getOffset() - chunkDownloader.getSavedOffset();
                                    if (redirectSpeed > 0) {
                                        speedFlag = redirectSpeed;
                                        reportProgress(chunk, chunkDownloader.getSavedOffset());
                                    } else if (redirectSpeed < 0) {
                                        speedFlag = 0L;
                                    }
                                } else {
                                    // Without flag 32 the value counts from the attempt's start,
                                    // e.g. offset 5000 and startOffset 3000 give 2000, and
                                    // progress is stored at 3000.
                                    speedFlag = chunkDownloader.getOffset() - startOffset;
                                    reportProgress(chunk, startOffset);
                                }
                            } else {
                                listener.onError(e);
                                return false;
                            }
                        }
                        // Flag 16 picks the chunk-level retry over the task-level one; STOP ends
                        // the task.
                        if ((FeatureFlags.isEnabled(16) ? listener.onChunkRetry(chunk, e, speedFlag) : listener.onRetry(e, speedFlag)) == RetryStatus.STOP) {
                            return false;
                        }
                        // Clearing reuse and releasing the connection make the next pass open a
                        // fresh connection with an updated range.
                        chunk.setReuseConnection(false);
                        releaseHttpConnection();
                        continue;
                    }
                } else if (downloadInfo.isNeedChunkDowngradeRetry() && !downloadInfo.isChunkDowngradeRetryUsed()
                        && downloadInfo.getChunkCount() > 1 && IoUtils.canChunkDowngrade(e, downloadInfo)) {
                    // Downgrading is tried only when enabled, not used before, with more than one
                    // chunk and when IoUtils approves this error.
                    listener.onChunkDowngradeRetry(e);
                } else {
                    listener.onError(e);
                }
                return false;
            } catch (Throwable throwable) {
                if (isCanceled()) {
                    return true;
                }
                try {
                    // Other throwables get the same cancel check, then are converted and reported
                    // as errors.
                    IoUtils.rethrowAsBaseException(throwable, decrypt_string.decrypt(new int[]{65316,64,75,83,74,72,75,69,64,103,76,81,74,79,109,74,74,65,86}));
                } catch (BaseException e) {
                    listener.onError(e);
                }
                return false;
            } finally {
                // This runs on every exit from the attempt, including continue, so no connection
                // outlives a pass.
                releaseHttpConnection();
            }
        }
    }

    private void releaseHttpConnection() {
        if (httpConnection != null) {
            // Setting the field to null after end makes repeated releases do nothing.
            httpConnection.end();
            httpConnection = null;
        }
    }

    private boolean isCanceled() {
        return canceled || paused;
    }

    public void cancel() {
        // The flag is set before the downloader is stopped, so any exception that the stop causes
        // is seen by processChunk's handlers as a cancellation.
        canceled = true;
        if (chunkDownloader != null) {
            chunkDownloader.pause();
        }
    }

    public void pause() {
        // Like cancel, this sets the flag first, so the stopped download is not reported as an
        // error.
        paused = true;
        if (chunkDownloader != null) {
            chunkDownloader.cancel();
        }
    }
}
