/*
 * Drains chunks from a ChunkProvider on the calling thread, writes each to its own
 * DownloadChunkWriter, reports progress in batches and from time to time saves the writers'
 * positions. The download loop calls take() repeatedly; marker chunks of length -1 register a
 * writer in pendingTasks, and data chunks are written and then handed back to the ChunkSink. At
 * most once per 100 ms, and only after at least 64 KiB, progress is reported and flushIfDue
 * decides whether flush should push and sync writer data and store the merged segment map and
 * DownloadInfo. pause and cancel set volatile flags that the loop notices through dirty. The
 * finally block reports leftover bytes, runs a last flush unless cancelled, closes pending writers
 * and reports the result to DownloadMonitor.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InterruptException;
import com.ss.android.socialbase.downloader.exception.WifiOnlyException;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;
import com.ss.android.socialbase.downloader.schedule.DownloadTaskListener;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The download thread drives this class while pause and cancel may be called from other threads;
 * both writer lists are read and changed only under synchronized(this).
 */
class ChunkWriter {
    private final ChunkSink sink;
    /**
     * Writers registered by marker chunks; each flush pushes, syncs and merges them, and
     * download's finally block closes them all.
     */
    private final List<DownloadChunkWriter> pendingTasks = new LinkedList<>();
    /**
     * Writers waiting to be closed and dropped from pendingTasks on the next flush.
     */
    private final List<DownloadChunkWriter> completedTasks = new ArrayList<>();
    private final DownloadInfo downloadInfo;
    private final DownloadStore downloadStore;
    private final DownloadTaskListener progressCallback;
    /**
     * Raised together with paused or cancelled, so the loop reads those flags only after one of
     * them may have changed.
     */
    private volatile boolean dirty = false;
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;
    private BaseException error;
    private final ActivityLifecycleMonitor settings;
    private final DownloadSettings settingsStore;
    /**
     * When true, flushes run on fixed time intervals chosen by foreground state instead of the
     * byte and time thresholds in isFlushDue.
     */
    private final boolean intervalEnabled;
    private final long fastFlushIntervalMillis;
    private final long slowFlushIntervalMillis;
    /**
     * curBytes at the last flush that saved to the store; flushIfDue subtracts it to get the bytes
     * not yet saved.
     */
    private volatile long lastFlushedBytes = 0;
    private volatile long lastFlushTime = 0;
    private final boolean timingEnabled;
    /**
     * Total nanoseconds spent inside flush, summed only when timing is enabled.
     */
    private long blockingNanos;

    ChunkWriter(DownloadInfo downloadInfo, DownloadTaskListener downloadTaskListener, ChunkSink chunkSink) {
        this.downloadInfo = downloadInfo;
        this.downloadStore = DownloadFacade.getTaskStore();
        this.progressCallback = downloadTaskListener;
        this.sink = chunkSink;
        this.settings = ActivityLifecycleMonitor.getInstance();
        this.settingsStore = DownloadSettings.getSettings(downloadInfo.getId());
        // Interval mode is on only when the setting equals 1; the default of 0 leaves it off.
        this.intervalEnabled = this.settingsStore.getIntWithDefault(decrypt_string.decrypt(new int[]{41779, 64, 74, 93, 80, 108, 64, 71, 65, 82, 71, 86, 84, 74}), 0) == 1;
        if (this.intervalEnabled) {
            long fastInterval = this.settingsStore.getIntWithDefault(decrypt_string.decrypt(new int[]{50672, 131, 137, 158, 147, 175, 153, 158, 132, 149, 130, 134, 145, 156, 175, 157, 131, 175, 150, 151}), 5000);
            long slowInterval = this.settingsStore.getIntWithDefault(decrypt_string.decrypt(new int[]{42741, 134, 140, 155, 150, 170, 156, 155, 129, 144, 135, 131, 148, 153, 170, 152, 134, 170, 151, 146}), 1000);
            // Both intervals have a floor of 500 ms: a configured 200 becomes 500, while the
            // defaults of 5000 and 1000 pass through unchanged.
            this.fastFlushIntervalMillis = Math.max(fastInterval, 500L);
            this.slowFlushIntervalMillis = Math.max(slowInterval, 500L);
        } else {
            this.fastFlushIntervalMillis = 0L;
            this.slowFlushIntervalMillis = 0L;
        }
        this.timingEnabled = this.settingsStore.getInt(decrypt_string.decrypt(new int[]{25737, 228, 230, 231, 224, 253, 230, 251, 214, 251, 254})) == 1;
    }

    void addTask(DownloadChunkWriter downloadChunkWriter) {
        synchronized (this) {
            this.pendingTasks.add(downloadChunkWriter);
        }
    }

    /**
     * Returns at once if already paused or cancelled; otherwise runs until a stop is noticed after
     * a write or an exception ends the loop, and records any exception it rethrows in error.
     */
    void download(ChunkProvider chunkProvider) throws BaseException {
        if (this.paused || this.cancelled) {
            return;
        }
        // Refreshes TrafficMonitor.mobileEnabled, which the progress step below reads.
        TrafficMonitor.refreshMobileEnabled();
        this.error = null;
        DownloadInfo downloadInfo = this.downloadInfo;
        DownloadTaskListener downloadTaskListener = this.progressCallback;
        ChunkSink chunkSink = this.sink;
        // Baseline for the downloaded-byte count reported in the finally block.
        long curBytes = downloadInfo.getCurBytes();
        long nanoTime = System.nanoTime();
        boolean timing = this.timingEnabled;
        long readNanos = 0;
        long writeNanos = 0;
        int pendingBytes = 0;
        try {
            downloadInfo.updateRealStartDownloadTime();
            long startNanos = 0;
            long lastProgressTime = 0;
            while (true) {
                if (timing) {
                    startNanos = System.nanoTime();
                }
                Chunk chunk = chunkProvider.take();
                if (timing) {
                    readNanos += System.nanoTime() - startNanos;
                }
                int length = chunk.length;
                if (length == -1) {
                    // Marker chunk: registers its writer for flushing
                    addTask(chunk.writer);
                    // The marker goes back to the sink before continue, so it adds no bytes and
                    // triggers no progress report.
                    chunkSink.recycle(chunk);
                    continue;
                }
                if (timing) {
                    startNanos = System.nanoTime();
                }
                chunk.writer.write(chunk);
                if (timing) {
                    writeNanos += System.nanoTime() - startNanos;
                }
                chunkSink.recycle(chunk);
                // Once dirty is seen, the loop stops if paused or cancelled; otherwise it clears
                // the flag and goes on. The chunk that was just taken has already been written.
                if (this.dirty) {
                    if (this.paused || this.cancelled) {
                        break;
                    }
                    this.dirty = false;
                }
                pendingBytes += length;
                // With 16 KiB chunks, the fourth chunk brings pendingBytes to 65536; it is
                // reported only if more than 100 ms have passed since the last report, otherwise
                // bytes keep accumulating and the next report carries a larger count.
                if (pendingBytes >= 65536) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastProgressTime > 100) {
                        // The listener's return value is passed to flushIfDue, where it forces a
                        // flush in threshold mode.
                        boolean force = downloadTaskListener.onProgress(pendingBytes);
                        pendingBytes = 0;
                        flushIfDue(uptimeMillis, force);
                        // When mobile data is not enabled, a wifi-only download throws
                        // WifiOnlyException, and a reserve-wifi download with pause-on-wifi throws
                        // InterruptException; both then reach the BaseException handler below.
                        if (!TrafficMonitor.mobileEnabled) {
                            if (downloadInfo.isOnlyWifi()) {
                                throw new WifiOnlyException();
                            }
                            if (downloadInfo.isDownloadFromReserveWifi() && downloadInfo.isPauseReserveOnWifi()) {
                                throw new InterruptException();
                            }
                        }
                        lastProgressTime = uptimeMillis;
                        pendingBytes = 0;
                    }
                }
            }
        } catch (ChunkException e) {
            // Recorded and rethrown without the logging done for other exceptions.
            this.error = e;
            throw e;
        } catch (BaseException e) {
            // If this setting is on and the download was paused or cancelled, the exception is
            // dropped and download returns normally.
            if (this.settingsStore.getBoolean(decrypt_string.decrypt(new int[]{63785, 64, 78, 71, 70, 91, 76, 118, 75, 72, 90, 76, 118, 76, 81, 118, 70, 71, 118, 90, 93, 70, 89, 118, 90, 93, 72, 93, 92, 90})) && (this.paused || this.cancelled)) {
                return;
            }
            if (Logger.isLoggable()) {
                e.printStackTrace();
            }
            Logger.warn(decrypt_string.decrypt(new int[]{56799, 146, 170, 179, 171, 182, 140, 186, 184, 178, 186, 177, 171, 136, 173, 182, 171, 186, 173}), new StringBuilder().append(decrypt_string.decrypt(new int[]{22157, 225, 226, 226, 253, 204, 227, 233, 218, 255, 228, 249, 232, 183, 173, 173, 207, 236, 254, 232, 200, 245, 238, 232, 253, 249, 228, 226, 227, 173, 232, 173, 176, 173})).append(e).toString());
            this.error = e;
            throw e;
        } catch (Throwable t) {
            // Any other throwable is dropped when stopped; otherwise it is logged and converted to
            // a BaseException, which is recorded and thrown.
            if (this.paused || this.cancelled) {
                return;
            }
            if (Logger.isLoggable()) {
                t.printStackTrace();
            }
            Logger.warn(decrypt_string.decrypt(new int[]{11562, 103, 95, 70, 94, 67, 121, 79, 77, 71, 79, 68, 94, 125, 88, 67, 94, 79, 88}), new StringBuilder().append(decrypt_string.decrypt(new int[]{29529, 53, 54, 54, 41, 24, 55, 61, 14, 43, 48, 45, 60, 99, 121, 121, 60, 121, 100, 121})).append(t).toString());
            try {
                IoUtils.rethrowAsBaseException(t, decrypt_string.decrypt(new int[]{42688, 172, 175, 175, 176, 129, 174, 164, 151, 178, 169, 180, 165}));
            } catch (BaseException e) {
                this.error = e;
                throw e;
            }
        } finally {
            // Reports bytes counted since the last report; failures here are ignored so that the
            // rest of the cleanup still runs.
            if (pendingBytes > 0) {
                try {
                    downloadTaskListener.onProgress(pendingBytes);
                } catch (Throwable th) {
                }
            }
            Throwable flushError = null;
            // No final flush on cancel. A flush failure is held so the writers are still closed
            // and the result still reported before it is thrown.
            if (!this.cancelled) {
                try {
                    flush();
                } catch (Throwable e) {
                    flushError = e;
                    Logger.warn(decrypt_string.decrypt(new int[]{50052, 201, 241, 232, 240, 237, 215, 225, 227, 233, 225, 234, 240, 211, 246, 237, 240, 225, 246}), decrypt_string.decrypt(new int[]{2364, 80, 83, 83, 76, 125, 82, 88, 107, 78, 85, 72, 89, 6, 28, 90, 85, 82, 93, 80, 80, 69, 28, 79, 69, 82, 95, 16, 28, 89, 28, 1, 28}) + e);
                }
            }
            // Closing and clearing means a later download call starts with no registered writers.
            synchronized (this) {
                finishTasks(this.pendingTasks);
                this.pendingTasks.clear();
            }
            // For example, curBytes of 1000 at start and 5000 now reports 4000 downloaded bytes.
            long downloadedBytes = downloadInfo.getCurBytes() - curBytes;
            long elapsedNanos = System.nanoTime() - nanoTime;
            DownloadMonitor.reportDownloadResult(this.settingsStore, downloadInfo, downloadInfo.getUrl(), null, this.paused, this.cancelled, this.error, downloadedBytes, elapsedNanos, timing, readNanos, writeNanos, this.blockingNanos, null);
            boolean stopped = this.paused || this.cancelled || this.error != null;
            // The flush failure is thrown only when the run was not paused, cancelled or already
            // failed.
            if (flushError != null && !stopped) {
                try {
                    IoUtils.rethrowAsBaseException(flushError, decrypt_string.decrypt(new int[]{55078, 74, 73, 73, 86, 103, 72, 66, 113, 84, 79, 82, 67, 121, 64, 79, 72, 71, 74, 74, 95}));
                } catch (BaseException e) {
                    this.error = e;
                    throw e;
                }
            }
        }
    }

    /**
     * In interval mode the foreground uses fastFlushIntervalMillis and the background
     * slowFlushIntervalMillis; with the defaults, a foreground flush needs more than 5000 ms since
     * the last one. Otherwise force or isFlushDue decides. lastFlushTime moves only when a flush
     * runs.
     */
    private void flushIfDue(long uptimeMillis, boolean force) throws IOException {
        long elapsed = uptimeMillis - this.lastFlushTime;
        if (intervalEnabled) {
            long fastFlushIntervalMillis = settings.isForeground() ? this.fastFlushIntervalMillis : this.slowFlushIntervalMillis;
            if (elapsed > fastFlushIntervalMillis) {
                flush();
                this.lastFlushTime = uptimeMillis;
            }
        } else {
            long curBytes = downloadInfo.getCurBytes() - this.lastFlushedBytes;
            if (force || isFlushDue(curBytes, elapsed)) {
                flush();
                this.lastFlushTime = uptimeMillis;
            }
        }
    }

    /**
     * Both limits must be passed: 100 KiB unsaved after 400 ms gives no flush, and after 600 ms it
     * does.
     */
    private boolean isFlushDue(long size, long millis) {
        return size > 65536 && millis > 500;
    }

    public void cancel() {
        this.cancelled = true;
        // The loop sees this only after it finishes writing the chunk in hand.
        this.dirty = true;
    }

    public void pause() {
        this.paused = true;
        this.dirty = true;
    }

    /**
     * Under the lock, every pending writer is flushed and then synced. A sync failure is printed
     * and sets written to false, which skips the store update, but segments are still merged and
     * completed writers still closed. The segment map comes from the store, or is a new empty map.
     */
    private void flush() throws IOException {
        boolean timing = this.timingEnabled;
        long nanoTime = timing ? System.nanoTime() : 0L;
        DownloadInfo downloadInfo = this.downloadInfo;
        DownloadStore downloadStore = this.downloadStore;
        List<DownloadChunkWriter> pendingWriters = this.pendingTasks;
        List<DownloadChunkWriter> completedWriters = this.completedTasks;
        Map<Long, Segment> segmentMap = downloadStore.getSegmentMap(downloadInfo.getId());
        if (segmentMap == null) {
            segmentMap = new HashMap<>(4);
        }
        boolean written = true;
        synchronized (this) {
            prepareTasks(pendingWriters);
            try {
                writeTasks(pendingWriters);
            } catch (Throwable th) {
                th.printStackTrace();
                written = false;
            }
            mergeRecords(pendingWriters, segmentMap);
            if (completedWriters.size() > 0) {
                finishTasks(completedWriters);
                pendingWriters.removeAll(completedWriters);
                completedWriters.clear();
            }
        }
        // Store writes happen outside the lock; lastFlushedBytes moves only after a successful
        // sync, so unsaved bytes keep counting toward the next threshold check.
        if (written) {
            downloadInfo.updateRealDownloadTime(true);
            downloadStore.updateSegments(downloadInfo.getId(), segmentMap);
            downloadStore.updateDownloadInfo(downloadInfo);
            this.lastFlushedBytes = downloadInfo.getCurBytes();
        }
        if (timing) {
            this.blockingNanos += System.nanoTime() - nanoTime;
        }
    }

    private void addCompletedTask(ChunkOutput chunkOutput) {
        synchronized (this) {
            this.completedTasks.add((DownloadChunkWriter) chunkOutput);
        }
    }

    /**
     * Runs each writer's flush, which comes before sync in flush.
     */
    private void prepareTasks(List<DownloadChunkWriter> chunkWriters) throws IOException {
        for (DownloadChunkWriter downloadChunkWriter : chunkWriters) {
            downloadChunkWriter.flush();
        }
    }

    /**
     * Runs each writer's sync. The first IOException stops the loop, so later writers are not
     * synced on that pass.
     */
    private void writeTasks(List<DownloadChunkWriter> chunkWriters) throws IOException {
        for (DownloadChunkWriter downloadChunkWriter : chunkWriters) {
            downloadChunkWriter.sync();
        }
    }

    /**
     * closeQuietly is used so that closing one writer does not stop the others from being closed.
     */
    private void finishTasks(List<DownloadChunkWriter> chunkWriters) {
        for (DownloadChunkWriter downloadChunkWriter : chunkWriters) {
            downloadChunkWriter.closeQuietly();
        }
    }

    /**
     * Segments are keyed by start offset. A start not in the map gets a new Segment built from the
     * writer's one; an existing entry takes the writer's position and end, and its start, the key,
     * stays the same.
     */
    private void mergeRecords(List<DownloadChunkWriter> chunkWriters, Map<Long, Segment> segmentMap) {
        for (DownloadChunkWriter downloadChunkWriter : chunkWriters) {
            Segment progressListener = downloadChunkWriter.getProgressListener();
            Segment segment = segmentMap.get(progressListener.getStart());
            if (segment == null) {
                Segment copy = new Segment(progressListener);
                segmentMap.put(progressListener.getStart(), copy);
            } else {
                segment.setPosition(progressListener.getPosition());
                segment.setEnd(progressListener.getEnd());
            }
        }
    }
}
