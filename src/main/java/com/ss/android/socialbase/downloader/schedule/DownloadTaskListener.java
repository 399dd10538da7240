package com.ss.android.socialbase.downloader.schedule;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryStatus;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.NetworkCallback;

/**
 * What the chunk workers of one download report to the task that runs them: bytes written,
 * retries, errors and the next chunk to take.
 */
public interface DownloadTaskListener {
    /** Bytes written; true when progress should be saved now. */
    boolean onBytesDownloaded(int bytes);

    /** Same as onBytesDownloaded, for the segment writer's batched reports. */
    default boolean onProgress(int bytes) {
        return onBytesDownloaded(bytes);
    }

    /** The next chunk not yet taken, or null when none is left. */
    DownloadChunk getNextChunk(int downloadId);

    void onChunkTaskFinished(ChunkDownloadTask task);

    void onConnectionFailed(NetworkCallback connection);

    boolean canRetry(BaseException e);

    /** Waits for the network (or for space when noSpace); the chunk then tries again. */
    void onRetryWait(BaseException e, boolean noSpace);

    RetryStatus onRetry(BaseException e, long bytesToRollBack);

    RetryStatus onChunkRetry(DownloadChunk chunk, BaseException e, long bytesToRollBack);

    void onChunkDowngradeRetry(BaseException e);

    void onError(BaseException e);

    /** The length of the whole file became known. */
    void onTotalBytesKnown(long totalBytes);

    /** A segment connection answered. */
    void onChunkStart(String url, HttpResponse response, long position);
}
