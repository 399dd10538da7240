/*
 * Downloads a remote media resource into a local cache file as a runnable task, resuming from the
 * file's current length and trying each address in a rotation until one succeeds. run holds the
 * file key for the whole attempt, drives attemptDownload, records elapsed time and then reports to
 * an optional listener. attemptDownload sorts each failure into retry-next-address or stop, and
 * keeps write and terminal errors in volatile fields for other threads to read. performDownload
 * skips work when the file is already complete or at the size cap, checks the response against the
 * stored cache entry, and streams the body to disk. Builder checks that the required inputs are
 * present before a task is created.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.file.FileCache;
import com.bykv.vk.openvk.component.video.cache.proxy.error.CanceledException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.CacheException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.TerminalException;
import com.bykv.vk.openvk.component.video.request.response.BaseResponse;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

class CacheDownloadTask extends BaseVideoLoader {

    /**
     * Called once at the end of run, after the key is released and the download time is set,
     * whether or not any attempt succeeded.
     */
    public interface TaskListener {
        void onFinish(CacheDownloadTask task);
    }

    /**
     * Byte cap on the cache file; zero or a negative value means no cap, because each check
     * requires maxSize > 0.
     */
    private final int maxSize;
    private final TaskListener taskListener;


    /**
     * Set only when a cache file write fails. It is volatile so a thread other than the one
     * running run sees the value once it is set.
     */
    private volatile CacheFileWriter.CacheFileException cacheException;
    /**
     * Set when the server's total length disagrees with the stored entry, which ends all retries
     * for this task.
     */
    private volatile TerminalException terminalException;

    /**
     * Points at the task itself, so any thread waiting on this task is woken by the notifyAll in
     * the read loop.
     */
    final Object lock;
    final Object tag;

    /**
     * Note the mapping: the builder's request (a UrlRotator) becomes source, and its strategy (a
     * ProxyPlaylist) becomes request.
     */
    CacheDownloadTask(Builder builder) {
        super(builder.config, builder.cache);
        this.maxSize = builder.maxSize;
        this.taskListener = builder.listener;
        this.lock = this;
        this.dataUrl = builder.url;
        this.playbackKey = builder.fileName;
        this.headers = builder.headers;
        this.source = builder.request;
        this.request = builder.strategy;
        this.tag = builder.tag;
    }

    @Override
    public void run() {
        // The key is acquired before the try and released after it, so a failed download still
        // releases it.
        sourceType.acquire(playbackKey);
        final long millis = SystemClock.elapsedRealtime();

        try {
            // Every throwable is swallowed here, so the timing, the release and the listener call
            // below always run once attemptDownload returns or throws.
            attemptDownload();
        } catch (Throwable ignored) {
        }

        downloadTime.set(SystemClock.elapsedRealtime() - millis);
        sourceType.release(playbackKey);
        if (taskListener != null) {
            taskListener.onFinish(this);
        }
    }

    CacheFileWriter.CacheFileException getCacheFileException() {
        return cacheException;
    }

    TerminalException getTerminalException() {
        return terminalException;
    }


    /**
     * Returns true on the first entry that completes without throwing. A CacheException or
     * IOException moves on to the next entry. A write failure, terminal error or any other
     * throwable stops all further entries.
     */
    private boolean attemptDownload() throws CanceledException {
        while (source.hasNextRound()) {
            // This sits outside the try, so anything it throws leaves the loop and goes up to run.
            checkNotPrepared();

            final UrlRotator.UrlEntry attempt = source.nextUrl();
            try {
                performDownload(attempt);
                return true;
            } catch (CacheException e) {
                // A server-side or response-validation failure marks this address in the primary
                // list before moving on to the next one.
                attempt.addToPrimary();
                onError(isStreaming(), dataUrl, e);
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    // Only timeouts add the address to the backup list; other I/O errors just move
                    // on.
                    attempt.addToBackup();
                }

                // Once the task is prepared, later I/O errors are not reported and the loop goes
                // on quietly.
                if (isPrepared()) {
                    continue;
                }

                onError(isStreaming(), dataUrl, e);
            } catch (CacheFileWriter.CacheFileException e) {
                cacheException = e;
                onError(isStreaming(), dataUrl, e);
                break;
            } catch (TerminalException e) {
                terminalException = e;
                break;
            } catch (Throwable ignored) {
                break;
            }
        }
        return false;
    }

    private void performDownload(final UrlRotator.UrlEntry url) throws IOException, CacheFileWriter.CacheFileException, CanceledException, TerminalException {
        // The file's current length is the resume point. For example, 300 bytes on disk means the
        // request starts at offset 300 and the writer seeks to 300.
        final File file = sourceType.getFile(playbackKey);
        final long cachedLength = file.length();
        // With maxSize 1000 and a 1000-byte file, the method returns before any request is made.
        // This return comes before the try, so markPrepared is not called.
        if (maxSize > 0 && cachedLength >= maxSize) {
            if (VideoConfig.debugEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{36082, 166, 179, 181, 173, 162, 160, 189, 170, 171, 173, 182, 157, 133, 156, 158, 157, 147, 150, 166, 147, 129, 153}), decrypt_string.decrypt(new int[]{23571, 125, 124, 51, 125, 118, 112, 118, 96, 96, 114, 97, 106, 51, 103, 124, 51, 119, 124, 100, 125, 127, 124, 114, 119, 51, 117, 124, 97, 51}) + playbackKey + decrypt_string.decrypt(new int[]{6304, 140, 128, 195, 193, 195, 200, 197, 128, 198, 201, 204, 197, 128, 211, 201, 218, 197, 154, 128}) + cachedLength + decrypt_string.decrypt(new int[]{27251, 95, 83, 30, 18, 11, 73, 83}) + maxSize);
            }
            return;
        }

        final int mimeType = getSourceType();
        final CacheEntry entry = executor.query(playbackKey, mimeType);
        // A stored entry whose length the file already reaches means the resource is fully cached.
        if (entry != null && cachedLength >= entry.length) {
            if (VideoConfig.debugEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{21471, 139, 158, 152, 128, 143, 141, 144, 135, 134, 128, 155, 176, 168, 177, 179, 176, 190, 187, 139, 190, 172, 180}), decrypt_string.decrypt(new int[]{59616, 134, 137, 140, 133, 192, 132, 143, 151, 142, 140, 143, 129, 132, 192, 131, 143, 141, 144, 140, 133, 148, 133, 204, 192, 139, 133, 153, 218, 192}) + playbackKey);
            }
            return;
        }


        checkNotPrepared();
        int offset = (int) cachedLength;
        // Asks for bytes from offset onward, limited by maxSize. A null response ends this attempt
        // without error, so attemptDownload counts it as a success.
        final BaseResponse response = fetchResponse(url, offset, maxSize, "GET");
        if (response == null) {
            return;
        }

        CacheFileWriter writer = null;
        // stays true unless the body was read to its end; the finally block then releases the task
        boolean finished = true;
        try {
            checkNotPrepared();
            // A non-null message means the response failed validation; the resulting
            // CacheException lets attemptDownload try the next address.
            final String errorMsg = VideoCacheUtils.validateRequest(response, request == null && VideoConfig.logEnabled, true);
            if (errorMsg != null) {
                throw new CacheException(errorMsg + decrypt_string.decrypt(new int[]{25889, 13, 1, 83, 64, 86, 106, 68, 88, 27, 1}) + dataUrl + decrypt_string.decrypt(new int[]{20321, 77, 65, 20, 19, 13, 91, 65}) + url);
            }

            final int totalSourceLength = VideoCacheUtils.getTotalLength(response);
            // A changed total length means the partial file no longer matches the source. The
            // TerminalException stops every remaining address instead of appending mismatched
            // bytes.
            if (entry != null && entry.length != totalSourceLength) {
                if (VideoConfig.debugEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{16399, 91, 78, 72, 80, 95, 93, 64, 87, 86, 80, 75, 96, 120, 97, 99, 96, 110, 107, 91, 110, 124, 100}), decrypt_string.decrypt(new int[]{35434, 41, 5, 4, 30, 15, 4, 30, 71, 38, 15, 4, 13, 30, 2, 74, 4, 5, 30, 74, 7, 11, 30, 9, 2, 70, 74, 5, 6, 14, 80, 74}) + entry.length + decrypt_string.decrypt(new int[]{10119, 171, 167}) + totalSourceLength + decrypt_string.decrypt(new int[]{41416, 228, 232, 163, 173, 177, 242, 232}) + playbackKey);
                }

                throw new TerminalException(decrypt_string.decrypt(new int[]{27998, 29, 49, 48, 42, 59, 48, 42, 115, 18, 59, 48, 57, 42, 54, 126, 48, 49, 42, 126, 51, 63, 42, 61, 54, 114, 126, 49, 50, 58, 126, 50, 59, 48, 57, 42, 54, 100, 126}) + entry.length + decrypt_string.decrypt(new int[]{58488, 84, 88, 22, 29, 15, 88, 20, 29, 22, 31, 12, 16, 66, 88}) + totalSourceLength + decrypt_string.decrypt(new int[]{5411, 15, 3, 81, 66, 84, 104, 70, 90, 25, 3}) + dataUrl + decrypt_string.decrypt(new int[]{56646, 106, 102, 37, 51, 52, 52, 35, 40, 50, 19, 52, 42, 124, 102}) + url + decrypt_string.decrypt(new int[]{2998, 154, 150, 198, 196, 211, 192, 223, 217, 195, 197, 255, 216, 208, 217, 140, 150}) + entry.extra);
            }

            // Makes sure an entry exists for this key, then reads it back so progress has a total.
            // The total is 0 when no entry is stored.
            VideoCacheUtils.getOrCreateCacheEntry(response, executor, playbackKey, mimeType);
            final CacheEntry savedEntry = executor.query(playbackKey, mimeType);
            final int totalLength = savedEntry == null ? 0 : savedEntry.length;
            final InputStream input = response.getBody();

            final String mode = VideoConfig.debugFlag ? decrypt_string.decrypt(new int[]{21229, 159, 154, 137}) : decrypt_string.decrypt(new int[]{34267, 169, 172});
            writer = new CacheFileWriter(file, mode);
            // Writing starts after the bytes already cached, so earlier content is kept and only
            // the missing tail is appended.
            writer.seek(cachedLength);
            if (VideoConfig.debugEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{14822, 178, 167, 161, 185, 182, 180, 169, 190, 191, 185, 162, 137, 145, 136, 138, 137, 135, 130, 178, 135, 149, 141}), decrypt_string.decrypt(new int[]{25590, 134, 132, 147, 154, 153, 151, 146, 214, 133, 130, 151, 132, 130, 214, 144, 132, 153, 155, 204, 214}) + cachedLength);
            }

            int length;
            final byte[] bytes = new byte[8192];
            // read returns -1 at the end of the stream. A 0-byte read writes nothing but still
            // goes through the size and state checks.
            while ((length = input.read(bytes)) >= 0) {
                checkNotPrepared();
                if (length > 0) {
                    writer.write(bytes, 0, length);
                    offset += length;
                    // Readers are notified only when a ProxyPlaylist was supplied. Each notify
                    // follows a write, so woken threads can see the newly written bytes.
                    if (request != null) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }

                    downloadedBytes.addAndGet(length);
                    // Progress is offset over the entry's total. For example, resuming at 300 and
                    // reading 200 bytes gives 500 of the total.
                    updateProgress(totalLength, offset);
                }

                // With maxSize 1000, starting at 300 and reading 700 bytes gives offset 1000, so
                // the method returns. finished stays true and the finally block marks the task
                // prepared.
                if (maxSize > 0 && offset >= maxSize) {
                    if (VideoConfig.debugEnabled) {
                        Log.w(decrypt_string.decrypt(new int[]{15676, 104, 125, 123, 99, 108, 110, 115, 100, 101, 99, 120, 83, 75, 82, 80, 83, 93, 88, 104, 93, 79, 87}), decrypt_string.decrypt(new int[]{20848, 20, 31, 7, 30, 28, 31, 17, 20, 92, 80, 29, 31, 2, 21, 80, 20, 17, 4, 17, 80, 2, 21, 19, 21, 25, 6, 21, 20, 92, 80, 19, 5, 2, 2, 21, 30, 4, 51, 17, 19, 24, 21, 54, 25, 28, 21, 35, 25, 10, 21, 74, 80}) + offset + decrypt_string.decrypt(new int[]{32712, 228, 232, 165, 169, 176, 242, 232}) + maxSize);
                    }
                    return;
                }

                checkNotPrepared();
            }

            // Only a full read to the end reaches this line. It clears finished so the finally
            // block does not also call markPrepared.
            finished = false;
            markCompleted();
            if (VideoConfig.debugEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{13602, 118, 99, 101, 125, 114, 112, 109, 122, 123, 125, 102, 77, 85, 76, 78, 77, 67, 70, 118, 67, 81, 73}), decrypt_string.decrypt(new int[]{35180, 8, 3, 27, 2, 0, 3, 13, 8, 76, 31, 25, 15, 15, 9, 9, 8, 64, 76, 2, 3, 76, 2, 9, 9, 8, 76, 24, 3, 76, 15, 13, 2, 15, 9, 0, 76, 15, 13, 0, 0}));
            }
        } finally {
            // The body and writer are closed on every exit from the try, including exceptions,
            // before the prepared state is decided.
            VideoCacheUtils.closeQuietly(response.getBody());
            if (writer != null) {
                writer.close();
            }

            if (finished) {
                markPrepared();
                if (VideoConfig.debugEnabled) {
                    Log.w(decrypt_string.decrypt(new int[]{37088, 180, 161, 167, 191, 176, 178, 175, 184, 185, 191, 164, 143, 151, 142, 140, 143, 129, 132, 180, 129, 147, 139}), decrypt_string.decrypt(new int[]{31839, 60, 62, 49, 60, 58, 51, 127, 60, 62, 51, 51}));
                }
            }
        }
    }

    /**
     * Collects task inputs; headers, maxSize, listener, strategy and tag are optional and may stay
     * null or zero.
     */
    static final class Builder {
        String url;
        String fileName;
        FileCache config;
        List<ProxyPlaylist.KeyValue> headers;
        int maxSize;
        TaskListener listener;
        CacheEntryStore cache;
        ProxyPlaylist strategy;
        UrlRotator request;
        Object tag;


        Builder setUrl(String url) {
            // An empty or null address is rejected here, and build checks it again in case this
            // setter was never called.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9312, 18, 1, 23, 43, 5, 25, 64, 93, 93, 64, 14, 21, 12, 12}));
            }
            this.url = url;
            return this;
        }


        Builder setFileName(String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{16753, 26, 20, 8, 81, 76, 76, 81, 31, 4, 29, 29}));
            }
            this.fileName = fileName;
            return this;
        }

        /**
         * The rotator supplies the addresses that attemptDownload walks through; without one the
         * loop has nothing to try.
         */
        Builder setRequest(UrlRotator request) {
            if (request == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{43685, 208, 215, 201, 214, 133, 204, 214, 133, 192, 200, 213, 209, 220}));
            }
            this.request = request;
            return this;
        }

        Builder setConfig(FileCache config) {
            if (config == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{15830, 181, 183, 181, 190, 179, 246, 235, 235, 246, 184, 163, 186, 186}));
            }
            this.config = config;
            return this;
        }

        Builder setCache(CacheEntryStore cache) {
            if (cache == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35260, 216, 222, 156, 129, 129, 156, 210, 201, 208, 208}));
            }
            this.cache = cache;
            return this;
        }

        Builder setHeaders(List<ProxyPlaylist.KeyValue> headers) {
            this.headers = headers;
            return this;
        }

        Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        Builder setStrategy(ProxyPlaylist strategy) {
            this.strategy = strategy;
            return this;
        }

        Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        CacheDownloadTask build() {
            // Repeats the setter checks, since any required setter may have been skipped. The
            // exception thrown here carries no message.
            if (config == null || cache == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || request == null) {
                throw new IllegalArgumentException();
            }
            return new CacheDownloadTask(this);
        }
    }

}
