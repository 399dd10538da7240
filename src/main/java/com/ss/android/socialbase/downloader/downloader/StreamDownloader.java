/*
 * Copies the bytes of one download chunk from a network response into the task's temp file, and
 * keeps the chunk's offset and the task's saved progress up to date. The constructor takes the
 * chunk's start offset and expected byte count, and reads flush and timing options from per-task
 * settings. download() reads frames from a ChunkSource, trims the last frame to the expected size,
 * writes it, and then, under the listener lock, reports the bytes, pushes offsets to the cache
 * store and flushes when one is due. pause() and cancel() set volatile flags that the loop checks
 * on every pass, and they close the connection on another thread. On exit the resources are
 * released with a last flush, the result goes to the monitor, and a size mismatch raises an error
 * unless data verification is off.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.Chunk;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ByteInvalidException;
import com.ss.android.socialbase.downloader.exception.InterruptException;
import com.ss.android.socialbase.downloader.exception.WifiOnlyException;
import com.ss.android.socialbase.downloader.impls.CacheDownloadManager;
import com.ss.android.socialbase.downloader.impls.ControllerFactory;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.BaseNetworkCallback;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.stream.ChunkSource;
import com.ss.android.socialbase.downloader.reader.DirectChunkSource;
import com.ss.android.socialbase.downloader.stream.PooledStreamReader;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.schedule.DownloadTaskListener;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class StreamDownloader {
    private static String TAG = "ResponseHandler";
    private final NetworkCallback connection;
    /**
     * The task store. The other two stores are set only when it is a CacheDownloadManager and stay
     * null otherwise; dispatchProgress ignores a null store.
     */
    private DownloadStore delegate;
    private DownloadStore fileWriter;
    private DownloadBinderProvider storeDelegate;
    private final DownloadInfo downloadInfo;
    private final DownloadTaskListener lock;
    /**
     * Read from the task at the start of download(). It turns on the per-interval sleep that
     * throttles the write rate.
     */
    boolean limitSpeed;
    private final DownloadSettings config;
    private BufferedFileWriter outputStream;
    /**
     * offset is the absolute file position of the next write. startOffset marks where this run
     * began, so offset - startOffset is the number of bytes written in this run.
     */
    private long offset, startOffset;
    /**
     * lastNotifyTime is the uptime in ms of the last successful flush. savedOffset is the offset
     * at that flush. expectedBytes is how many bytes this run should write, and a negative value
     * turns off the size checks. totalBytes is the chunk's end offset and is used only in the
     * mismatch message.
     */
    private volatile long lastNotifyTime, savedOffset,
            expectedBytes, totalBytes;
    private final DownloadChunk chunk;
    private final ActivityLifecycleMonitor downloadManager;
    private volatile boolean paused, cancelled;
    /**
     * Set by openWriter. It is true only when the pooled reader is in use, and it is copied onto
     * the task as its read/write concurrency flag.
     */
    private boolean chunkedMode;
    private final String url;
    /**
     * Flush intervals used when speedLimitEnabled is set: maxSleepMs while the app is in the
     * foreground, minSleepMs otherwise. Each is at least 500 ms when enabled and 0 when disabled.
     */
    private final long minSleepMs, maxSleepMs;
    /**
     * speedLimitEnabled swaps the size-and-time flush rule for a pure time rule. timingEnabled
     * turns on the nanosecond cost counters. syncWrites skips progress updates once the download
     * is cancelled.
     */
    private final boolean speedLimitEnabled, timingEnabled, syncWrites;
    /**
     * Running totals in nanoseconds, filled only when timing is on and passed to the monitor when
     * download() ends.
     */
    private long readCostNanos, writeCostNanos, flushCostNanos, totalCostNanos;
    /**
     * The last BaseException that download() threw, passed to the monitor from the finally block.
     */
    private BaseException lastException;

    public StreamDownloader(final DownloadInfo downloadInfo, final String url,
                            final NetworkCallback connection, final DownloadChunk chunk,
                            final DownloadTaskListener lock) {
        this.lastNotifyTime = 0L;
        this.savedOffset = 0L;
        this.limitSpeed = false;
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.delegate = DownloadFacade.getTaskStore();
        if (this.delegate instanceof CacheDownloadManager) {
            final CacheDownloadManager manager = (CacheDownloadManager) this.delegate;
            this.fileWriter = manager.getCache();
            this.storeDelegate = manager.getDelegate();
        }

        this.connection = connection;
        this.chunk = chunk;
        this.lock = lock;
        // Both start at the chunk's saved progress, so a resumed chunk seeks past the bytes it
        // already has.
        this.startOffset = this.offset = chunk.getProgressOffset();
        // A chunk that has not started expects its whole length. A resumed chunk expects only its
        // remaining bytes.
        if (chunk.isNotStarted()) {
            this.expectedBytes = chunk.getLength();
        } else {
            this.expectedBytes = chunk.getRemainingBytes(false);
        }
        this.totalBytes = chunk.getEndOffset();
        this.downloadManager = ActivityLifecycleMonitor.getInstance();
        this.config = DownloadSettings.getSettings(downloadInfo.getId());
        // The setting must equal 1 to enable time-only flushing. Any other value, or a missing
        // value, keeps the default rule in shouldFlush.
        this.speedLimitEnabled = (this.config.getIntWithDefault(decrypt_string.decrypt(new int[]{54329, 74, 64, 87, 90, 102, 74, 77, 75, 88, 77, 92, 94, 64}), 0) == 1);
        if (this.speedLimitEnabled) {
            final long minMaxInterval = this.config.getIntWithDefault(decrypt_string.decrypt(new int[]{27810, 209, 219, 204, 193, 253, 203, 204, 214, 199, 208, 212, 195, 206, 253, 207, 209, 253, 196, 197}), 5000);
            final long minMinInterval = this.config.getIntWithDefault(decrypt_string.decrypt(new int[]{19429, 150, 156, 139, 134, 186, 140, 139, 145, 128, 151, 147, 132, 137, 186, 136, 150, 186, 135, 130}), 1000);
            // Both intervals are clamped to at least 500 ms, so a configured 200 becomes 500. The
            // defaults are 5000 and 1000.
            this.maxSleepMs = Math.max(minMaxInterval, 500L);
            this.minSleepMs = Math.max(minMinInterval, 500L);
        } else {
            this.maxSleepMs = 0L;
            this.minSleepMs = 0L;
        }
        this.timingEnabled = (this.config.getInt(decrypt_string.decrypt(new int[]{13330, 127, 125, 124, 123, 102, 125, 96, 77, 96, 101})) == 1);
        // Feature bit 65536 turns on the cancellation check inside the locked progress blocks.
        this.syncWrites = FeatureFlags.isEnabled(65536);
    }

    /**
     * The absolute write position. The download thread updates it, and resetProgress can move it.
     */
    public long getOffset() {
        return this.offset;
    }

    private boolean isStopped() {
        return this.paused || this.cancelled;
    }

    /**
     * Repeat calls do nothing. The flag is set before the disconnect, so a read that fails because
     * of the disconnect is handled as a stop rather than reported as a network error.
     */
    public void pause() {
        if (this.paused) return;
        this.paused = true;
        this.disconnectAsync();
    }

    /**
     * The flag is set under the listener lock, so it cannot flip partway through a locked progress
     * update that checks it.
     */
    public void cancel() {
        if (this.cancelled) return;
        synchronized (this.lock) {
            this.cancelled = true;
        }
        this.disconnectAsync();
    }

    /**
     * Runs the disconnect on the CPU executor so the caller never blocks on network teardown, and
     * any error from it is dropped. With no executor nothing is closed, and the loop stops only
     * when it next checks the flags.
     */
    private void disconnectAsync() {
        if (this.connection == null) return;
        final ExecutorService cpuExecutor = DownloadFacade.getCpuExecutor();
        if (cpuExecutor != null) {
            cpuExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        StreamDownloader.this.connection.disconnect();
                    } catch (Throwable ex) {
                    }
                }
            });
        }
    }

    /**
     * Moves both offset and startOffset, so the count of bytes written in this run starts again
     * from zero against the new expectedBytes.
     */
    public void resetProgress(final long offset, final long totalBytes, final long expectedBytes) {
        this.offset = offset;
        this.startOffset = offset;
        this.totalBytes = totalBytes;
        this.expectedBytes = expectedBytes;
    }

    /**
     * Changes the end offset and the expected count without moving the write position.
     */
    public void setBounds(final long totalBytes, final long expectedBytes) {
        this.totalBytes = totalBytes;
        this.expectedBytes = expectedBytes;
    }

    /**
     * Returns silently when already stopped or when no chunk is set. Otherwise it runs until the
     * stream ends, the expected bytes are written, a stop flag is seen or an error occurs.
     */
    public void download() throws BaseException {
        if (this.isStopped() || this.chunk == null) {
            return;
        }

        final long contentLength = IoUtils.getContentLength(this.connection);
        // A response that declares zero content length is rejected with code 1004 before any file
        // is opened.
        if (contentLength == 0) {
            throw new ByteInvalidException(1004, decrypt_string.decrypt(new int[]{22274, 118, 106, 103, 34, 97, 109, 108, 118, 103, 108, 118, 47, 110, 103, 108, 101, 118, 106, 34, 107, 113, 34, 50}));
        }

        // Kept only for the mismatch message after the loop.
        final long chunkStart = this.chunk.getStartOffset();
        final long startNanos = System.nanoTime();

        long readStartNanos = 0;
        boolean timing = this.timingEnabled;

        ChunkSource streamReader = null;
        final boolean baseCallback = this.connection instanceof BaseNetworkCallback;

        try {
            final String tempPath = this.downloadInfo.getTempPath();
            final String tempName = this.downloadInfo.getTempName();
            final DownloadSettings downloadSettings = this.config;
            final String fileConfigKey = decrypt_string.decrypt(new int[]{50662, 128, 138, 147, 149, 142, 185, 132, 147, 128, 128, 131, 148, 185, 149, 143, 156, 131, 185, 132, 159, 146, 131});
            // The write buffer size comes from a setting whose default is -1, and is passed
            // straight to the file writer factory.
            final int settingWriteBuffer = downloadSettings.getIntWithDefault(fileConfigKey, -1);
            this.outputStream = IoUtils.createFileWriter(this.downloadInfo, tempPath, tempName, settingWriteBuffer);
            try {
                // Seeking to offset makes a resumed run continue where the last flush left the
                // data. A seek failure becomes code 1054.
                this.outputStream.seekTo(this.offset);
            } catch (final IOException ioEx) {
                throw new BaseException(1054, ioEx);
            }

            final InputStream inputStream = this.connection.getInputStream();
            // A missing body becomes code 1042, wrapped around an IOException.
            if (inputStream == null) {
                final String nullStreamMessage = decrypt_string.decrypt(new int[]{37046, 223, 216, 198, 195, 194, 229, 194, 196, 211, 215, 219, 150, 223, 197, 150, 216, 195, 218, 218});
                throw new BaseException(1042, new IOException(nullStreamMessage));
            }

            this.downloadInfo.updateRealStartDownloadTime();
            streamReader = this.openWriter(inputStream);
            this.downloadInfo.setIsRwConcurrent(this.chunkedMode);
            this.limitSpeed = this.downloadInfo.getOpenLimitSpeed();
            final long intervalMs = DownloadConstants.SPEED_LIMIT_INTERVAL_MS;
            // The per-second byte limit is split into equal windows. For example, with a 250 ms
            // window there are 1000 / 250 = 4 windows per second, so each window may use a quarter
            // of the per-second bytes.
            final long bytesPerInterval = DownloadConstants.SPEED_LIMIT_BYTES_PER_SECOND / (1000L / intervalMs);
            long writeBytes = 0;
            long windowStartTime = System.currentTimeMillis();

            while (true) {
                // A stopped download is not checked against the expected size
                if (this.isStopped()) {
                    // Returning here still runs the finally block, so the file is flushed and
                    // closed and the run is reported. The final size check is skipped.
                    return;
                }

                if (timing) readStartNanos = System.nanoTime();
                final Chunk chunkFrame = streamReader.read();
                if (timing) readCostNanos += (System.nanoTime() - readStartNanos);
                int read = chunkFrame.length;

                // A frame length of -1 marks the end of the stream.
                if (read == -1) {
                    break;
                }

                if (!this.downloadInfo.isIgnoreDataVerify()) {
                    // Trims only a frame that crosses the expected total. For example,
                    // expectedBytes 1000, 900 already written and a 300-byte frame gives read =
                    // 100.
                    if (this.expectedBytes > this.offset - this.startOffset && this.expectedBytes < (this.offset - this.startOffset) + read) {
                        read = (int) (this.expectedBytes - (this.offset - this.startOffset));
                    }
                }

                if (timing) readStartNanos = System.nanoTime();
                this.outputStream.write(chunkFrame.buffer, 0, read);
                if (timing) writeCostNanos += (System.nanoTime() - readStartNanos);
                // The frame goes back to the reader only after its buffer has been written,
                // because the reader may reuse that buffer for a later frame.
                streamReader.recycle(chunkFrame);
                this.offset += read;
                writeBytes += read;

                // With syncWrites, a cancelled download skips the update entirely.
                // onBytesDownloaded returns whether something changed, and a true result forces a
                // flush in flushIfDue.
                synchronized (this.lock) {
                    if (this.syncWrites) {
                        if (!this.cancelled) {
                            final boolean hasChange = this.lock.onBytesDownloaded(read);
                            this.dispatchProgress(this.fileWriter);
                            this.flushIfDue(hasChange);
                        }
                    } else {
                        final boolean hasChange = this.lock.onBytesDownloaded(read);
                        this.dispatchProgress(this.fileWriter);
                        this.flushIfDue(hasChange);
                    }
                }

                // Network conditions are checked after every frame, so a Wi-Fi rule that becomes
                // invalid ends the run with its own exception type.
                if (!this.downloadInfo.isDownloadWithWifiValid()) {
                    throw new WifiOnlyException();
                } else if (!this.downloadInfo.isPauseReserveWithWifiValid()) {
                    throw new InterruptException();
                }

                // Stops as soon as the expected bytes are written. Together with the trim above,
                // this means no byte past the chunk is ever written.
                if (!this.downloadInfo.isIgnoreDataVerify() && this.expectedBytes >= 0L && this.expectedBytes <= this.offset - this.startOffset) {
                    break;
                }

                // After more than a window's budget has been written, the thread sleeps out the
                // rest of the window and then opens a new one. For example, a 100 ms window with
                // 40 ms elapsed sleeps 60 ms. An interrupted sleep is only logged.
                if (this.limitSpeed && writeBytes > bytesPerInterval) {
                    final long elapsed = System.currentTimeMillis() - windowStartTime;
                    if (elapsed < intervalMs) {
                        try {
                            Thread.sleep(intervalMs - elapsed);
                        } catch (final InterruptedException sleepEx) {
                            sleepEx.printStackTrace();
                        }
                    }
                    windowStartTime = System.currentTimeMillis();
                    writeBytes = 0;
                }
            }
        } catch (final BaseException baseEx) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{9556, 60, 53, 58, 48, 56, 49, 6, 49, 39, 36, 59, 58, 39, 49, 110, 116, 22, 53, 39, 49, 17, 44, 55, 49, 36, 32, 61, 59, 58, 116, 49, 116, 105, 116}) + baseEx);
            // The exception is swallowed only when this setting is true and the download was
            // paused or cancelled. In every other case it is recorded and rethrown.
            if (!this.config.getBoolean(decrypt_string.decrypt(new int[]{30220, 101, 107, 98, 99, 126, 105, 83, 110, 109, 127, 105, 83, 105, 116, 83, 99, 98, 83, 127, 120, 99, 124, 83, 127, 120, 109, 120, 121, 127})) || !this.isStopped()) {
                if (Logger.isLoggable()) {
                    baseEx.printStackTrace();
                }
                this.lastException = baseEx;
                throw baseEx;
            }
            return;
        } catch (final Throwable sourceEx) {
            // Any non-BaseException failure is first passed to the callback. A stopped download
            // then returns quietly.
            if (baseCallback) {
                ((BaseNetworkCallback) this.connection).onException(sourceEx);
            }
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{28859, 211, 218, 213, 223, 215, 222, 233, 222, 200, 203, 212, 213, 200, 222, 129, 155, 222, 155, 134, 155}) + sourceEx);
            if (this.isStopped()) {
                return;
            }
            if (Logger.isLoggable()) {
                sourceEx.printStackTrace();
            }
            try {
                // parseException converts the failure into a BaseException. Whatever it throws is
                // recorded and rethrown.
                IoUtils.parseException(sourceEx, decrypt_string.decrypt(new int[]{27856, 130, 181, 163, 160, 191, 190, 163, 181, 152, 177, 190, 180, 188, 181, 162}));
            } catch (final BaseException byteEx) {
                this.lastException = byteEx;
                throw byteEx;
            }
        } finally {
            // Runs on every exit path, including the returns for a stopped download. Resources are
            // released first, so the bytes reported to the monitor are the flushed total for this
            // run.
            this.releaseResources(streamReader);
            this.totalCostNanos = System.nanoTime() - startNanos;
            DownloadMonitor.reportDownloadResult(this.config, this.downloadInfo, this.url, this.connection, this.paused,
                    this.cancelled, this.lastException, this.offset - this.startOffset, this.totalCostNanos, timing,
                    this.readCostNanos, this.writeCostNanos, this.flushCostNanos, null);
        }

        // After a normal loop exit, bytes written in this run must equal expectedBytes unless
        // either value is negative. For example, expecting 1000 but getting 600 before the stream
        // ended throws code 1051.
        if (this.downloadInfo.isIgnoreDataVerify()) {
            return;
        } else {
            final long downloadedBytes = this.offset - this.startOffset;
            if (downloadedBytes >= 0L && this.expectedBytes >= 0L && this.expectedBytes != downloadedBytes) {
                final String mismatchMessage = String.format(decrypt_string.decrypt(new int[]{45638, 46, 39, 40, 34, 42, 35, 102, 34, 39, 50, 39, 102, 42, 35, 40, 33, 50, 46, 29, 99, 34, 27, 102, 103, 123, 102, 37, 41, 40, 50, 35, 40, 50, 102, 42, 35, 40, 33, 50, 46, 29, 99, 34, 27, 102, 34, 41, 49, 40, 42, 41, 39, 34, 5, 46, 51, 40, 45, 5, 41, 40, 50, 35, 40, 50, 10, 35, 40, 29, 99, 34, 27, 106, 102, 52, 39, 40, 33, 35, 29, 99, 34, 106, 102, 99, 34, 111, 102, 106, 102, 37, 51, 52, 52, 35, 40, 50, 102, 41, 32, 32, 53, 35, 50, 29, 99, 34, 27, 102, 106, 102, 46, 39, 40, 34, 42, 35, 102, 53, 50, 39, 52, 50, 102, 32, 52, 41, 43, 102, 99, 34}), downloadedBytes, contentLength, this.expectedBytes, chunkStart, this.totalBytes, this.offset, this.startOffset);
                throw new BaseException(1051, mismatchMessage);
            }
            return;
        }
    }

    /**
     * The pooled reader is chosen only when the setting equals 1, the task has a single chunk and
     * its total size is over 20971520 bytes. Its chunk count setting defaults to 4. If the pooled
     * reader fails to build, the direct reader is used instead.
     */
    private ChunkSource openWriter(final InputStream inputStream) {
        final int bufferSize = DownloadFacade.getWriteBufferSize();
        final boolean autoChunk = this.config.getIntWithDefault(decrypt_string.decrypt(new int[]{63581, 47, 42, 2, 62, 50, 51, 62, 40, 47, 47, 56, 51, 41}), 0) == 1;

        if (autoChunk && this.downloadInfo.getChunkCount() == 1 && this.downloadInfo.getTotalBytes() > 20971520L) {
            final int chunks = this.config.getIntWithDefault(decrypt_string.decrypt(new int[]{60782, 28, 25, 49, 13, 1, 0, 13, 27, 28, 28, 11, 0, 26, 49, 3, 15, 22, 49, 12, 27, 8, 8, 11, 28, 49, 13, 1, 27, 0, 26}), 4);
            try {
                final ChunkSource pooled = new PooledStreamReader(inputStream, bufferSize, chunks);
                this.chunkedMode = true;
                return pooled;
            } catch (final Throwable ex) {
                ex.printStackTrace();
            }
        }

        final ChunkSource direct = new DirectChunkSource(inputStream, bufferSize);
        this.chunkedMode = false;
        return direct;
    }

    /**
     * The order is: close the connection, release the reader, push a last progress update and
     * flush, then always close the file, even if the update throws. With syncWrites, a cancelled
     * download skips the last update and flush.
     */
    private void releaseResources(final ChunkSource reader) {
        if (this.connection != null) {
            this.connection.disconnect();
        }
        if (reader != null) {
            reader.release();
        }
        try {
            if (this.syncWrites) {
                synchronized (this.lock) {
                    if (!this.cancelled) {
                        this.dispatchProgress(this.fileWriter);
                        if (this.outputStream != null) {
                            this.flushData();
                        }
                    }
                }
            } else {
                this.dispatchProgress(this.fileWriter);
                if (this.outputStream != null) {
                    this.flushData();
                }
            }
        } finally {
            IoUtils.closeQuietly(this.outputStream);
        }
    }

    /**
     * Two rules. With speedLimitEnabled, a flush happens only once the foreground or background
     * interval has passed, for example more than 5000 ms in the foreground. Otherwise a flush
     * happens when the listener reported a change, or when more than 64 KiB is unsaved and more
     * than 500 ms have passed; 70000 bytes after 600 ms flushes, but not after 400 ms.
     */
    private void flushIfDue(final boolean hasChange) {
        final long now = SystemClock.uptimeMillis();
        final long delta = now - this.lastNotifyTime;
        if (this.speedLimitEnabled) {
            if (delta > (this.downloadManager.isForeground() ? this.maxSleepMs : this.minSleepMs)) {
                this.flushData();
                this.lastNotifyTime = now;
            }
        } else {
            final long pending = this.offset - this.savedOffset;
            if (hasChange || this.shouldFlush(pending, delta)) {
                this.flushData();
                this.lastNotifyTime = now;
            }
        }
    }

    /**
     * The offset as of the last successful flush. It lags getOffset by the bytes not yet saved.
     */
    public long getSavedOffset() {
        return this.savedOffset;
    }

    /**
     * If flushAndSync fails, the error is dropped and nothing is updated, so savedOffset and
     * lastNotifyTime keep their old values and the next due check still sees the pending bytes.
     */
    private void flushData() {
        final long flushStart = this.timingEnabled ? System.nanoTime() : 0;
        boolean flushed = false;
        try {
            this.outputStream.flushAndSync();
            flushed = true;
        } catch (final Exception ignored) {
        }

        if (flushed) {
            this.downloadInfo.updateRealDownloadTime(true);
            // With several chunks the store gets the task's total current bytes. With one chunk it
            // gets the task id and this chunk's offset. A controller, when present, takes the whole
            // DownloadInfo instead.
            final boolean multiChunk = this.downloadInfo.getChunkCount() > 1;
            DownloadTaskController controller =
                    ControllerFactory.getController(IoUtils.getControllerType());

            /* Split Chunk */
            if (multiChunk) {
                dispatchProgress(this.storeDelegate);
                if (controller != null) {
                    controller.syncDownloadInfo(this.downloadInfo);
                } else {
                    this.storeDelegate.updateDownloadProgress(this.downloadInfo.getId(), this.downloadInfo.getCurBytes());
                }
            } else {
                if (controller != null) {
                    controller.syncDownloadInfo(this.downloadInfo);
                } else {
                    this.storeDelegate.updateDownloadProgress(this.downloadInfo.getId(), this.offset);
                }
            }
            // Recorded only after the store or controller update, so savedOffset never runs ahead
            // of the saved progress.
            this.savedOffset = this.offset;
        }
        if (this.timingEnabled) {
            flushCostNanos += (System.nanoTime() - flushStart);
        }
    }

    /**
     * A null store is ignored. When the store is a DownloadBinderProvider, every update goes to
     * the controller instead, and nothing happens if there is no controller.
     */
    private void dispatchProgress(final DownloadStore store) {

        if (store == null) {
            return;
        }

        final boolean isFileStream = store instanceof DownloadBinderProvider;
        DownloadTaskController controller = null;
        if (isFileStream) {
            controller = ControllerFactory.getController(IoUtils.getControllerType());
            if (controller == null) {
                return;
            }
        }

        // A chunk that has not started sends its updates through getFirstChunk(). A started chunk
        // updates itself.
        DownloadChunk targetChunk = this.chunk.isNotStarted() ? this.chunk.getFirstChunk() : this.chunk;

        if (targetChunk != null) {
            targetChunk.setCurrentOffset(this.offset);
            if (isFileStream && controller != null) {
                controller.updateSubChunkOffset(targetChunk.getIndex(), targetChunk.getDownloadIdValue(), targetChunk.getStatus(), this.offset);
            } else {
                store.updateSubChunkOffset(targetChunk.getIndex(), targetChunk.getDownloadIdValue(), targetChunk.getStatus(), this.offset);
            }

            // Once the preceding chunks are complete, the chunk offset is saved. A full chunk
            // whose next offset lies beyond the current offset saves that next offset; in every
            // other case the current offset is saved.
            if (targetChunk.isPrecedingComplete()) {
                boolean handled = false;

                if (targetChunk.isChunkFull()) {
                    final long nextOffset = targetChunk.getNextChunkOffset();
                    if (nextOffset > this.offset) {
                        if (isFileStream && controller != null) {
                            controller.updateChunkOffset(targetChunk.getIndex(), targetChunk.getStatus(), nextOffset);
                        } else {
                            store.updateChunkOffset(targetChunk.getIndex(), targetChunk.getStatus(), nextOffset);
                        }
                        handled = true;
                    }
                }

                if (!handled) {
                    if (isFileStream && controller != null) {
                        controller.updateChunkOffset(targetChunk.getIndex(), targetChunk.getStatus(), this.offset);
                    } else {
                        store.updateChunkOffset(targetChunk.getIndex(), targetChunk.getStatus(), this.offset);
                    }
                }

            }

        } else {
            // With no target chunk, only a chunk that has not started gets a chunk-offset update,
            // keyed by its index and download id.
            if (this.chunk.isNotStarted()) {
                if (isFileStream && controller != null) {
                    controller.updateChunkOffset(this.chunk.getIndex(), this.chunk.getDownloadIdValue(), this.offset);
                } else {
                    store.updateChunkOffset(this.chunk.getIndex(), this.chunk.getDownloadIdValue(), this.offset);
                }
            }
        }
    }

    /**
     * Both limits are strict: more than 65536 unsaved bytes and more than 500 ms since the last
     * flush.
     */
    private boolean shouldFlush(final long bytes, final long elapsed) {
        return bytes > 65536L && elapsed > 500L;
    }
}
