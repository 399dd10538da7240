/*
 * Scheduler hooks that a SegmentWorker calls as it runs. onWorkerStart comes once, then per
 * segment assignChunk, validateChunk, commitChunk and fetchChunk, with releaseChunk and then
 * onChunkReleased after every attempt, and onWorkerFinished at the end.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadResponse;
import com.ss.android.socialbase.downloader.exception.RetryException;

public interface SegmentCallback {
    void onWorkerStart(SegmentWorker worker);

    /**
     * Returning null ends the worker's loop.
     */
    Segment assignChunk(SegmentWorker worker, FileKey entry);

    void releaseChunk(SegmentWorker worker, Segment segment);

    void commitChunk(SegmentWorker worker, Segment segment, FileKey entry, DownloadResponse DownloadResponse) throws BaseException, RetryException;

    void validateChunk(SegmentWorker worker, Segment segment) throws BaseException;

    void onChunkReleased(SegmentWorker worker, Segment chunk);

    ChunkResponse fetchChunk(SegmentWorker worker, Segment segment) throws BaseException;

    void onRetryDecision(SegmentWorker worker, FileKey entry, Segment chunk, BaseException error, int retryCount, int maxRetryCount);

    /**
     * Called once retries pass the worker's limit; the worker then stops.
     */
    void onWorkerFailed(SegmentWorker worker, FileKey entry, Segment chunk, BaseException error);

    void onWorkerFinished(SegmentWorker worker);
}
