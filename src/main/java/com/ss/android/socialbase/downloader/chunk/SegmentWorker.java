package com.ss.android.socialbase.downloader.chunk;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadResponse;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.NetworkCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One connection of a segmented download. It asks the scheduler for a segment, requests that
 * byte range from its url, and passes the bytes through the buffer pool to the file writer until
 * the segment is done; then it asks for the next one. Errors go back to the scheduler, which may
 * switch the worker to another url.
 */
public class SegmentWorker implements Runnable {
    private static final int MAX_RETRY = 3;
    /** Length of the window in which getRecentBytes counts bytes. */
    private static final long RECENT_WINDOW_MS = 2000;

    final int workerId;
    private final DownloadInfo downloadInfo;
    private final SegmentCallback callback;
    private final BufferPool store;

    volatile FileKey currentEntry;
    volatile Segment segment;
    volatile long startTime;
    volatile long lastActiveTime;
    volatile long reportedBytes;

    private volatile long position = -1;
    private volatile long endPosition = -1;
    private volatile boolean stopped;
    private volatile boolean busy;
    private volatile boolean finished;
    private volatile boolean retired;
    private volatile Future<?> future;
    private volatile NetworkCallback connection;

    /** (time, total bytes) samples for the speed checks. */
    private final long[] sampleTimes = new long[32];
    private final long[] sampleBytes = new long[32];
    private int sampleCount;
    private int sampleNext;
    private long lastSampleTime;
    private long lastSampleBytes;
    private long recentBytes;

    SegmentWorker(DownloadInfo downloadInfo, SegmentCallback callback, BufferPool store, FileKey entry, int workerId) {
        this.downloadInfo = downloadInfo;
        this.callback = callback;
        this.store = store;
        this.currentEntry = entry;
        this.workerId = workerId;
        if (entry != null) {
            entry.addItem(this);
        }
    }

    // ------------------------------------------------------------------ state

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    /** Where the next byte of the current segment goes, or -1 without one. */
    public long getPosition() {
        return position;
    }

    /** The position reached in the file so far (same as getPosition while a segment runs). */
    public long getCurrentPosition() {
        return position;
    }

    /** True once the worker is out of the run: failed (busy is set then), finished or stopped. */
    public boolean isIdle() {
        return busy || finished || stopped;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** A retired worker gives up its segment: another worker has taken it over. */
    public void setRetired(boolean retired) {
        this.retired = retired;
    }

    /** The segment is released: the worker has no position until it takes another. */
    public void reset() {
        position = -1;
        endPosition = -1;
        segment = null;
    }

    /** Shortens the current segment to end at newEnd; false if the worker is already past it. */
    public synchronized boolean extendTo(long newEnd) {
        if (position > newEnd + 1) {
            return false;
        }
        endPosition = newEnd;
        return true;
    }

    /** Moves the worker to another url; false if it is the same. */
    public synchronized boolean assignUrl(FileKey entry) {
        if (entry == null || entry == currentEntry) {
            return false;
        }
        if (currentEntry != null) {
            currentEntry.removeItem(this);
        }
        currentEntry = entry;
        entry.addItem(this);
        return true;
    }

    /** Starts the worker on the chunk executor (when not started by the scheduler already). */
    public void start() {
        if (future == null) {
            future = DownloadFacade.getChunkExecutor().submit(this);
        }
    }

    public void stop() {
        stopped = true;
        NetworkCallback c = connection;
        if (c != null) {
            c.cancel();
        }
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    // ------------------------------------------------------------------ speed

    /** Takes a speed sample of the bytes read so far. */
    public synchronized void updateSpeed(long now) {
        sampleTimes[sampleNext] = now;
        sampleBytes[sampleNext] = reportedBytes;
        sampleNext = (sampleNext + 1) % sampleTimes.length;
        if (sampleCount < sampleTimes.length) {
            sampleCount++;
        }
        if (lastSampleTime > 0 && now - lastSampleTime >= RECENT_WINDOW_MS) {
            recentBytes = reportedBytes - lastSampleBytes;
            lastSampleTime = now;
            lastSampleBytes = reportedBytes;
        } else if (lastSampleTime == 0) {
            lastSampleTime = now;
            lastSampleBytes = reportedBytes;
        }
    }

    /** Bytes read in the last full sampling window. */
    public synchronized long getRecentBytes() {
        return recentBytes;
    }

    /** Bytes read between two sample times (the samples at or before each), 0 when unknown. */
    public synchronized long bytesBetween(long from, long to) {
        long start = bytesAt(from);
        long end = bytesAt(to);
        if (start < 0 || end < 0) {
            return 0;
        }
        return end - start;
    }

    private long bytesAt(long time) {
        long best = Long.MIN_VALUE;
        long result = -1;
        for (int i = 0; i < sampleCount; i++) {
            if (sampleTimes[i] <= time && sampleTimes[i] >= best) {
                best = sampleTimes[i];
                result = sampleBytes[i];
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ run

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        callback.onWorkerStart(this);
        int retries = 0;
        try {
            while (!stopped) {
                Segment seg = callback.assignChunk(this, currentEntry);
                if (seg == null) {
                    break;
                }
                segment = seg;
                position = seg.getLastPosition();
                endPosition = seg.getEnd();
                retired = false;
                try {
                    downloadSegment(seg);
                    retries = 0;
                } catch (BaseException e) {
                    if (stopped) {
                        break;
                    }
                    retries++;
                    callback.onRetryDecision(this, currentEntry, seg, e, retries, MAX_RETRY);
                    if (retries > MAX_RETRY) {
                        callback.onWorkerFailed(this, currentEntry, seg, e);
                        break;
                    }
                } finally {
                    closeConnection();
                    callback.releaseChunk(this, seg);
                    callback.onChunkReleased(this, seg);
                }
            }
        } finally {
            if (currentEntry != null) {
                currentEntry.removeItem(this);
            }
            callback.onWorkerFinished(this);
        }
    }

    private void downloadSegment(Segment seg) throws BaseException {
        callback.validateChunk(this, seg);
        FileKey entry = currentEntry;
        String url = entry != null ? entry.path : downloadInfo.getUrl();
        long from = position;
        long to = endPosition;
        List<HttpHeader> headers = IoUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), from, to > 0 ? to : 0);
        IoUtils.addDownloadInfoHeaders(headers, downloadInfo);
        try {
            connection = DownloadFacade.executeConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(), downloadInfo.getMaxBytes(), url, headers);
            if (connection == null) {
                throw new BaseException(1022, "no connection");
            }
            DownloadResponse response = new DownloadResponse(url, connection);
            callback.commitChunk(this, seg, entry, response);
            ChunkResponse writer = callback.fetchChunk(this, seg);
            InputStream in = connection.getInputStream();
            while (!stopped && !retired) {
                long end = endPosition;
                if (end >= 0 && position > end) {
                    break;
                }
                Chunk chunk = store.takeIdle();
                int read;
                try {
                    read = in.read(chunk.buffer);
                } catch (IOException | RuntimeException e) {
                    store.addIdle(chunk);
                    throw e;
                }
                if (read == -1) {
                    store.addIdle(chunk);
                    break;
                }
                if (end >= 0 && position + read > end + 1) {
                    read = (int) (end + 1 - position);
                }
                chunk.length = read;
                writer.write(chunk);
                position += read;
                reportedBytes += read;
                lastActiveTime = System.currentTimeMillis();
                if (entry != null) {
                    entry.addBytes(read);
                }
            }
        } catch (ChunkRetryException e) {
            throw new BaseException(1068, e.getMessage());
        } catch (BaseException e) {
            throw e;
        } catch (InterruptedException e) {
            throw new BaseException(1047, e.getMessage());
        } catch (IOException e) {
            IoUtils.parseException(e, "segment");
        } catch (Exception e) {
            IoUtils.parseException(e, "segment");
        }
    }

    private void closeConnection() {
        NetworkCallback c = connection;
        connection = null;
        if (c != null) {
            c.end();
        }
    }
}
