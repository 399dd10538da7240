/*
 * Serves one client request that arrives on a local socket: it reads and parses the request, picks
 * a file cache by the request's version, then sends response headers and content either from the
 * cache file or from the network. run drives the sequence openConnection, downloadWithRetry, then
 * cleanup, and downloadWithRetry sends each URL attempt through dispatch to the header-only path
 * or the content path. When the cache file is behind the expected length, a CacheDownloadTask kept
 * in session fills it in the background while this task reads the same file, and they sync through
 * that task's lock. ResponseWriter holds the client stream and the content offset that every path
 * resumes from, and allowResume turns off cache-file use after a cache file error.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.proxy.error.CacheException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.ProxyException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.TerminalException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.WriteException;
import com.bykv.vk.openvk.component.video.cache.file.FileCache;
import com.bykv.vk.openvk.component.video.request.response.BaseResponse;
import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.TimedFuture;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Serves one proxied HTTP request read from a local socket, using the disk cache where possible.
 */
class ProxyDownloadTask extends BaseVideoLoader {

    // ==================== fields ====================

    private final Socket socket;

    /**
     * Optional; when set it is told when a request has been parsed and again after the socket is
     * closed.
     */
    private final TaskListener listener;

    /**
     * Told which key this task is filling while its cache file is incomplete, and cleared when the
     * task ends or the background download completes.
     */
    private final PreloadManager statsTracker;

    // Background task that fills the cache file while this task streams it
    private volatile CacheDownloadTask session;

    /** Whether the cache file may be used; cleared after a cache file error. */
    private volatile boolean allowResume = true;

    // ==================== lifecycle ====================

    ProxyDownloadTask(Builder builder) {
        // The file cache and entry store come from the builder, while the stats tracker comes from
        // PreloadManager.getInstance() and is not injected.
        super(builder.fileCache, builder.cacheManager);
        socket = builder.socket;
        listener = builder.listener;
        statsTracker = PreloadManager.getInstance();
    }

    @Override
    public void run() {
        final String TAG = decrypt_string.decrypt(new int[]{29730, 118, 99, 101, 125, 114, 112, 109, 122, 123, 125, 114, 80, 77,
                90, 91, 118, 67, 81, 73});

        // A null writer means the request could not be parsed or no cache exists for its version;
        // openConnection has then already closed the socket, so run returns without calling either
        // listener method.
        final ResponseWriter writer = openConnection();
        if (writer == null) {
            return;
        }

        if (listener != null) {
            listener.onStarted(this);
        }

        // Paired with the release after the download; the try block below catches every Throwable,
        // so release is reached whatever downloadWithRetry throws.
        sourceType.acquire(playbackKey);

        if (VideoConfig.retryCount != 0) {
            // Example: an entry of 1000000 bytes and a cache file of 300000 bytes means the file
            // is incomplete, so the key is passed to setScope; with no entry at all it is passed
            // too.
            CacheEntry existing = executor.query(playbackKey, request.config.version);

            // Only track the key while its cache file is still incomplete
            if (existing == null || sourceType.getFile(playbackKey).length() < existing.length) {
                statsTracker.setScope(isStreaming(), playbackKey);
            }
        }

        try {
            downloadWithRetry(writer);
        } catch (ProxyException e) {
            if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
        } catch (Throwable t) {
            if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(t));
        }

        // Cleanup runs in a fixed order: release the key, clear the tracked scope, mark prepared
        // (which also stops any background cache download), close the socket, and only then report
        // onFinished.
        sourceType.release(playbackKey);

        statsTracker.setScope(isStreaming(), null);

        markPrepared();

        VideoCacheUtils.closeSocket(socket);

        if (listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Parses the request from the socket and selects the cache for it.
     *
     * @return the writer for the response, or null if the request cannot be served
     */
    private ResponseWriter openConnection() {
        final String TAG = decrypt_string.decrypt(new int[]{12447, 203, 222, 216, 192, 207, 205, 208, 199, 198, 192, 207, 237,
                240, 231, 230, 203, 254, 236, 244});

        try {
            InputStream input = socket.getInputStream();
            request = ProxyPlaylist.parse(input);
            OutputStream output = socket.getOutputStream();

            // Version 1 requests use VideoConfig.proxyServer and every other version uses
            // VideoConfig.proxyConfig; when the chosen cache is null the socket is closed without
            // calling onError.
            final FileCache cache = (request.config.version == 1)
                    ? VideoConfig.proxyServer
                    : VideoConfig.proxyConfig;
            if (cache == null) {
                if (VideoConfig.debugEnabled) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{11704, 219, 217, 219, 208, 221, 152, 209, 203,
                            152, 214, 205, 212, 212}));
                }
                VideoCacheUtils.closeSocket(socket);
                return null;
            }

            // These fields are what the rest of the task reads: sourceType locates the cache file,
            // playbackKey names it, dataUrl labels errors, source supplies the URLs to try, and
            // headers are passed on to a background download.
            this.sourceType = cache;
            this.dataUrl = request.config.name;
            this.playbackKey = request.config.uri;
            this.source = new UrlRotator(request.config.extras);
            this.headers = request.entries;

            if (VideoConfig.debugEnabled) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{49453, 95, 72, 92, 88, 72, 94, 89, 13, 75, 95,
                        66, 64, 13, 96, 72, 73, 68, 76, 125, 65, 76, 84, 72, 95, 23, 13, 13, 13, 13})
                        + request.toString());
            }

            // The writer's offset starts at the requested range start, so for a request beginning
            // at byte 5000 every later seek and network fetch begins at 5000.
            return new ResponseWriter(output, request.config.rangeStart);
        } catch (IOException e) {
            VideoCacheUtils.closeSocket(socket);
            if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
            // sourceType is still null if the failure happened before a cache was chosen; a null
            // first argument is passed then so isStreaming is not called.
            onError(sourceType == null ? null : isStreaming(), dataUrl, e);
            return null;
        } catch (ProxyPlaylist.ParseException e) {
            VideoCacheUtils.closeSocket(socket);
            if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
            onError(sourceType == null ? null : isStreaming(), dataUrl, e);
            return null;
        }
    }

    /**
     * Tries the request URLs in turn until one succeeds or the task has to give up.
     */
    private boolean downloadWithRetry(ResponseWriter writer) throws ProxyException {
        final String TAG = decrypt_string.decrypt(new int[]{47198, 10, 31, 25, 1, 14, 12, 17, 6, 7, 1, 14, 44, 49, 38, 39, 10,
                63, 45, 53});

        // Each pass takes the next URL from the rotator and tries it once; the loop ends on
        // success, on a client write failure, on a TerminalException, or when the rotator has no
        // rounds left.
        while (source.hasNextRound()) {
            // Checks the prepared state before each new attempt, so a task that was already marked
            // prepared is checked before another URL is tried.
            checkNotPrepared();

            UrlRotator.UrlEntry nextUrl = source.nextUrl();

            try {
                dispatch(writer, nextUrl);
                // Success means dispatch returned normally, which also covers the header path
                // returning without writing anything when no response could be fetched.
                return true;

            } catch (CacheException e) {
                // A cache-side failure marks the URL through addToPrimary and reports the error;
                // the loop then tries the next URL.
                nextUrl.addToPrimary();
                onError(isStreaming(), dataUrl, e);

            } catch (IOException e) {
                // Only a socket timeout marks the URL through addToBackup; any other IOException
                // just moves on to the next URL.
                if (e instanceof SocketTimeoutException) {
                    nextUrl.addToBackup();
                }

                // Once the task is marked prepared an IOException is only logged, not reported
                // through onError; a message equal, ignoring case, to one fixed text is logged as
                // a warning with no stack trace.
                if (isPrepared()) {
                    if (VideoConfig.debugEnabled) {
                        String message = e.getMessage();
                        if (decrypt_string.decrypt(new int[]{25622, 85, 119, 120, 117, 115, 122, 115, 114}).equalsIgnoreCase(message)) {
                            Log.w(TAG, decrypt_string.decrypt(new int[]{33860, 43, 47, 44, 48, 48, 52, 100, 39, 37, 40,
                                    40, 100, 39, 37, 42, 39, 33, 40, 33, 32}));
                        } else {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                } else {
                    onError(isStreaming(), dataUrl, e);
                }

            } catch (WriteException e) {
                // The client side of the socket is gone
                if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
                return true;

            } catch (CacheFileWriter.CacheFileException e) {
                // Stop using the cache file for the remaining attempts
                if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
                // allowResume is volatile and never set back to true, so every later attempt in
                // transferFromNetwork skips the cache file and streams from the network.
                allowResume = false;
                onError(isStreaming(), dataUrl, e);

            } catch (TerminalException e) {
                if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
                // A TerminalException ends all attempts at once, even when the rotator still has
                // URLs.
                return false;

            } catch (Exception e) {
                // Any other exception is only logged, and the loop goes on to the next URL.
                if (VideoConfig.debugEnabled) Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return false;
    }

    /**
     * Answers a header-only request from the cache entry, any other request with the content.
     */
    private void dispatch(ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws WriteException, IOException, CacheFileWriter.CacheFileException, ProxyException, TerminalException {
        String method = request.requestLine.method;

        // A case-insensitive match on one fixed method name sends the request to transferCached,
        // which writes headers only; every other method goes to transferFromNetwork.
        if (decrypt_string.decrypt(new int[]{14377, 97, 108, 104, 109}).equalsIgnoreCase(method)) {
            transferCached(writer, urlEntry);
        } else {
            transferFromNetwork(writer, urlEntry);
        }
    }

    /**
     * Writes only the response headers.
     */
    private void transferCached(ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws IOException, WriteException {
        CacheEntry entry = executor.query(playbackKey, request.config.version);

        // A null result means no header response could be fetched; the method then returns
        // normally with nothing written to the client.
        byte[] body = readCachedBytes(entry, writer, urlEntry);
        if (body == null) {
            return;
        }

        // writeOnce does nothing if headers were already sent in an earlier attempt.
        writer.writeOnce(body, 0, body.length);
    }

    /**
     * Serves the content from the cache file when it is ahead of the client, else from the network.
     */
    private void transferFromNetwork(ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws CacheFileWriter.CacheFileException, WriteException, IOException, ProxyException, TerminalException {
        if (allowResume) {
            File cacheFile = sourceType.getFile(playbackKey);
            long cacheFileSize = cacheFile.length();

            CacheEntry entry = executor.query(playbackKey, request.config.version);

            // written counts only content bytes, header bytes are not included, so this is the
            // client's position in the content.
            int written = writer.getWritten();
            long remainingLength = cacheFileSize - written;
            // The long difference is narrowed to int for reporting; cacheMaxSize is -1 when the
            // entry store has no entry for this key and version.
            int remaining = (int) remainingLength;
            int cacheMaxSize = entry == null ? -1 : entry.length;

            // Example: a 500000-byte cache file with 100000 bytes already sent leaves 400000 bytes
            // in the file ahead of the client, so the client is served from the file; a
            // 100000-byte file at the same position is not ahead and the request goes to the
            // network.
            if (cacheFileSize > writer.getWritten()) {
                if (VideoConfig.debugEnabled) {
                    String message = decrypt_string.decrypt(new int[]{54268, 159, 157, 159, 148, 153, 220, 148, 149, 136, 208,
                            220, 142, 153, 145, 157, 149, 146, 175, 149, 134, 153, 198, 220}) + remainingLength;
                    Log.i(decrypt_string.decrypt(new int[]{47539, 231, 242, 244, 236, 227, 225, 252, 235, 234, 236, 227,
                            193, 220, 203, 202, 231, 210, 192, 216}), message);
                }
                reportProgress(true, remaining, cacheMaxSize, (int) cacheFileSize, written);

                downloadToFile(entry, cacheFile, writer, urlEntry);
                return;
            }

            reportProgress(false, remaining, cacheMaxSize, (int) cacheFileSize, written);

        } else {
            // With the cache file turned off, only the client position is passed and the other
            // values are zero.
            reportProgress(false, 0, 0, 0, writer.getWritten());
        }

        // Reached when the file is not ahead of the client or allowResume is false.
        transferStream(writer, urlEntry);
    }

    /**
     * Builds the response headers from the cache entry, or from a header request to the server
     * when there is no entry yet.
     *
     * @return the header bytes, or null if no response could be fetched
     */
    private byte[] readCachedBytes(CacheEntry entry, ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws IOException {
        final String TAG = decrypt_string.decrypt(new int[]{41364, 192, 213, 211, 203, 196, 198, 219, 204, 205, 203, 196,
                230, 251, 236, 237, 192, 245, 231, 255});

        // A stored entry answers without any network call; the header text is built from the entry
        // and the client's current offset.
        if (entry != null) {
            if (VideoConfig.debugEnabled) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{16306, 213, 215, 198, 146, 218, 215, 211, 214, 215, 192,
                        146, 212, 192, 221, 223, 146, 214, 208}));
            }

            return VideoCacheUtils.buildCacheEntryLog(entry, writer.getWritten()).getBytes(VideoCacheUtils.CHARSET);
        }

        // Without an entry, one request with range 0 to -1 and a fixed method name is sent to
        // learn the content's details.
        BaseResponse response = fetchResponse(urlEntry, 0, -1, decrypt_string.decrypt(new int[]{24403, 27, 22, 18, 23}));
        if (response == null) {
            return null;
        }

        try {
            // A non-null result is an error text; it becomes a CacheException that also carries
            // dataUrl and the URL entry, which downloadWithRetry handles by moving to the next
            // URL.
            String validationError = VideoCacheUtils.validateRequest(response, false, false);
            if (validationError != null) {
                throw new CacheException(validationError
                        + decrypt_string.decrypt(new int[]{49434, 54, 58, 104, 123, 109, 81, 127, 99, 32, 58}) + dataUrl
                        + decrypt_string.decrypt(new int[]{13054, 210, 222, 139, 140, 146, 196, 222}) + urlEntry);
            }

            // Stores the new entry for this key and version, so later queries by this task or a
            // background download find it.
            CacheEntry created = VideoCacheUtils.getOrCreateCacheEntry(response, executor, playbackKey, request.config.version);

            if (VideoConfig.debugEnabled) {
                Log.w(TAG, decrypt_string.decrypt(new int[]{47940, 35, 33, 48, 100, 44, 33, 37, 32, 33, 54, 100,
                        34, 54, 43, 41, 100, 42, 33, 48, 51, 43, 54, 47}));
            }

            return VideoCacheUtils.buildCacheEntryLog(created, writer.getWritten()).getBytes(VideoCacheUtils.CHARSET);

        } finally {
            // The response body is closed on every exit, including the validation throw.
            VideoCacheUtils.closeQuietly(response.getBody());
        }
    }

    /**
     * Streams the content from the cache file, starting a background download that fills it
     * when the file is not complete yet.
     */
    private void downloadToFile(CacheEntry entry, File dstFile, ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws IOException, WriteException, CacheFileWriter.CacheFileException, ProxyException, TerminalException {
        // Headers are sent only once per task; a retry after they went out skips straight to the
        // content.
        if (!writer.isFinished()) {
            byte[] body = readCachedBytes(entry, writer, urlEntry);
            // Checked after the possible network call in readCachedBytes, before anything is
            // written.
            checkNotPrepared();

            if (body == null) {
                return;
            }
            writer.writeOnce(body, 0, body.length);
        }

        // Without an entry the expected length is unknown, so the entry is fetched and stored
        // first; if the header step above ran with a null entry, that call already stored one and
        // the re-query picks it up.
        if (entry == null) {
            entry = executor.query(playbackKey, request.config.version);
            if (entry == null) {
                if (VideoConfig.debugEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{60855, 227, 246, 240, 232, 231, 229, 248, 239, 238, 232,
                                    231, 197, 216, 207, 206, 227, 214, 196, 220}),
                            decrypt_string.decrypt(new int[]{8234, 76, 75, 67, 70, 79, 78, 10, 94, 69, 10, 77, 79,
                                    94, 10, 92, 67, 78, 79, 69, 10, 66, 79, 75, 78, 79, 88, 10, 67, 68, 76, 69, 10, 76, 88,
                                    69, 71, 10, 78, 72}));
                }

                // Creates the entry from a header request
                readCachedBytes(null, writer, urlEntry);

                entry = executor.query(playbackKey, request.config.version);
                if (entry == null) {
                    // Still no entry after a header request means the length to stream up to is
                    // unknown, so this attempt fails as a cache error.
                    throw new CacheException(decrypt_string.decrypt(new int[]{48415, 121, 126, 118, 115, 122, 123, 63, 107, 112,
                            63, 120, 122, 107, 63, 119, 122, 126, 123, 122, 109, 51, 63, 109, 126, 104, 84, 122,
                            102, 37, 63}) + dataUrl
                            + decrypt_string.decrypt(new int[]{42141, 177, 189, 232, 239, 241, 167, 189}) + urlEntry);
                }
            }
        }

        TimedFuture future = null;

        // A background download is needed only while the file is shorter than the entry's length;
        // a complete file is served directly.
        if (dstFile.length() < entry.length) {
            CacheDownloadTask downloadTask = session;

            // An existing session is reused unless it is absent, already marked prepared or
            // completed, so two live downloads for this task are not started.
            if (downloadTask == null || downloadTask.isPrepared() || downloadTask.isCompleted()) {
                CacheDownloadTask newTask = session = new CacheDownloadTask.Builder()
                        .setConfig(sourceType)
                        .setCache(executor)
                        .setUrl(dataUrl)
                        .setFileName(playbackKey)
                        .setRequest(new UrlRotator(urlEntry.url))
                        .setHeaders(headers)
                        .setStrategy(request)
                        .setListener(new CacheDownloadTask.TaskListener() {
                            @Override
                            public void onFinish(CacheDownloadTask task) {
                                // The background task's byte and time totals are added to this
                                // task's own counters when it finishes.
                                ProxyDownloadTask.this.downloadedBytes.addAndGet(task.downloadedBytes.get());
                                ProxyDownloadTask.this.downloadTime.addAndGet(task.downloadTime.get());

                                // Wake a reader waiting for more data in the cache file
                                synchronized (task.lock) {
                                    task.lock.notifyAll();
                                }

                                // After a complete download the key no longer needs tracking, so
                                // the scope is cleared.
                                if (task.isCompleted()) {
                                    ProxyDownloadTask.this.statsTracker.setScope(ProxyDownloadTask.this.isStreaming(), null);
                                }
                            }
                        })
                        .build();

                future = new TimedFuture<>(newTask, null, 10, 1);
                final String taskName = decrypt_string.decrypt(new int[]{44540, 140, 142, 147, 159, 153, 143, 143, 191, 157, 159,
                        148, 153, 178, 153, 136, 171, 147, 142, 151, 191, 147, 146, 159, 137, 142, 142, 153, 146,
                        136});
                final TimedFuture futureRef = future;
                // The future runs on TaskExecutor under a named task, so the file is filled on
                // another thread while this thread reads it.
                TaskExecutor.execute(new NamedTask(taskName) {
                    @Override
                    public void run() {
                        futureRef.run();
                    }
                });

                if (VideoConfig.debugEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{11973, 145, 132, 130, 154, 149, 151, 138, 157, 156, 154,
                                    149, 183, 170, 189, 188, 145, 164, 182, 174}),
                            decrypt_string.decrypt(new int[]{39428, 98, 109, 118, 97, 36, 96, 107, 115, 106, 104,
                                    107, 101, 96, 36, 109, 106, 36, 116, 118, 107, 103, 97, 119, 119, 36, 103, 101, 103,
                                    108, 97, 36, 112, 101, 119, 111}));
                }
            }
        }

        // Copies through an 8192-byte buffer; the mode string opens the file through
        // CacheFileWriter.
        byte[] buffer = new byte[8192];
        String mode = decrypt_string.decrypt(new int[]{3804, 174});
        CacheFileWriter fileWriter = null;

        try {
            fileWriter = new CacheFileWriter(dstFile, mode);
            // Reading starts at the client's content offset, e.g. 2048 if the request began at
            // byte 2048.
            fileWriter.seek(writer.getWritten());

            // Example: an entry of 1000000 bytes with rangeEnd 300000 stops at 300000; a rangeEnd
            // of 0 or less streams to 1000000.
            int maxLength = (request.config.rangeEnd > 0)
                    ? Math.min(entry.length, request.config.rangeEnd)
                    : entry.length;

            while (writer.getWritten() < maxLength) {
                checkNotPrepared();

                int bytes = fileWriter.read(buffer);

                // A read of zero or fewer bytes means the reader has caught up with the data
                // written to the file so far.
                if (bytes <= 0) {
                    CacheDownloadTask downloadTask = session;
                    if (downloadTask != null) {
                        // Errors from the background download end this attempt with that same
                        // exception: a TerminalException ends all retries, and a
                        // CacheFileException turns off the cache file for later attempts.
                        TerminalException terminalException = downloadTask.getTerminalException();
                        if (terminalException != null) {
                            throw terminalException;
                        }

                        CacheFileWriter.CacheFileException cacheFileException = downloadTask.getCacheFileException();
                        if (cacheFileException != null) {
                            throw cacheFileException;
                        }
                    }

                    // The download can no longer fill the file once the session is null, marked
                    // prepared or completed.
                    if (downloadTask == null || downloadTask.isPrepared() || downloadTask.isCompleted()) {
                        if (VideoConfig.debugEnabled) {
                            Log.e(decrypt_string.decrypt(new int[]{34851, 119, 98, 100, 124, 115, 113, 108,
                                            123, 122, 124, 115, 81, 76, 91, 90, 119, 66, 80, 72}),
                                    decrypt_string.decrypt(new int[]{60923, 159, 148, 140, 149, 151, 148, 154,
                                            159, 219, 143, 154, 136, 144, 219, 147, 154, 136, 219, 157, 146, 149, 146, 136,
                                            147, 158, 159, 218, 218, 218}));
                        }

                        // The file ends before the expected length and nothing is filling it anymore
                        throw new CacheException(decrypt_string.decrypt(new int[]{64072, 33, 36, 36, 45, 47, 41, 36, 104, 59, 60,
                                41, 60, 45, 104, 44, 39, 63, 38, 36, 39, 41, 44, 104, 60, 41, 59, 35, 104, 32, 41,
                                59, 104, 46, 33, 38, 33, 59, 32, 45, 44, 100, 104, 58, 41, 63, 3, 45, 49, 114, 104}) + dataUrl
                                + decrypt_string.decrypt(new int[]{20128, 140, 128, 213, 210, 204, 154, 128}) + urlEntry);
                    }

                    // Wait for the background download to append more data
                    checkNotPrepared();
                    synchronized (downloadTask.lock) {
                        try {
                            // Waits at most 1000 ms, so the file is read again at least once a
                            // second; the listener's notifyAll on this lock ends the wait early
                            // when the background task finishes.
                            downloadTask.lock.wait(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Only actual file bytes advance written, which is the loop's end condition.
                    writer.write(buffer, 0, bytes);
                }

                checkNotPrepared();
            }

            if (VideoConfig.debugEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{51725, 89, 76, 74, 82, 93, 95, 66, 85, 84, 82, 93,
                                127, 98, 117, 116, 89, 108, 126, 102}),
                        decrypt_string.decrypt(new int[]{9273, 75, 92, 88, 93, 25, 90, 88, 90, 81, 92, 25,
                                95, 80, 85, 92, 25, 90, 86, 84, 73, 85, 92, 77, 92, 3, 25})
                                + writer.getWritten() + decrypt_string.decrypt(new int[]{49763, 79, 67}) + maxLength);
            }

            // Reached only when written has reached maxLength.
            markCompleted();

        } finally {
            if (fileWriter != null) {
                fileWriter.close();
            }

            // The finally block calls get() on a future started by this call, with any Throwable
            // only printed, after the file reader is closed.
            if (future != null) {
                try {
                    future.get();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams the content from the network to the client, copying it into the partial cache file
     * when that file is usable.
     */
    private void transferStream(ResponseWriter writer, UrlRotator.UrlEntry urlEntry)
            throws WriteException, IOException, ProxyException, TerminalException {
        // Stops any background download left from an earlier attempt before this method streams
        // from the network and may write the same cache file.
        releaseSession();

        final long time = SystemClock.elapsedRealtime();
        // The network request resumes at the client's content offset and ends at the requested
        // range end.
        final int start = writer.getWritten();

        // A null response ends the attempt normally with nothing written.
        BaseResponse response = fetchResponse(urlEntry, start, request.config.rangeEnd, "GET");
        if (response == null) {
            return;
        }

        CacheFileWriter fileWriter = null;
        int readTotal = 0;

        try {
            // A validation failure becomes a CacheException that includes dataUrl and the URL
            // entry.
            String validationError = VideoCacheUtils.validateRequest(response, false, true);
            String urlLabel = decrypt_string.decrypt(new int[]{1995, 231, 235, 185, 170, 188, 128, 174, 178, 241, 235});
            if (validationError != null) {
                throw new CacheException(validationError + urlLabel + dataUrl
                        + decrypt_string.decrypt(new int[]{49227, 103, 107, 62, 57, 39, 113, 107}) + urlEntry);
            }

            CacheEntry entry = executor.query(playbackKey, getSourceType());
            int totalLength = VideoCacheUtils.getTotalLength(response);

            final String TAG = decrypt_string.decrypt(new int[]{21937, 229, 240, 246, 238, 225, 227, 254, 233, 232,
                    238, 225, 195, 222, 201, 200, 229, 208, 194, 218});

            // The content on the server no longer matches the cached entry
            if (entry != null && entry.length != totalLength) {
                if (VideoConfig.debugEnabled) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{8797, 30, 50, 51, 41, 56, 51, 41, 112, 17, 56, 51,
                            58, 41, 53, 125, 51, 50, 41, 125, 48, 60, 41, 62, 53, 113, 125, 50, 49, 57, 103, 125}) + entry.length
                            + decrypt_string.decrypt(new int[]{56475, 183, 187}) + totalLength
                            + decrypt_string.decrypt(new int[]{29739, 7, 11, 64, 78, 82, 17, 11}) + playbackKey);
                }
                // A length mismatch is thrown as a TerminalException, so downloadWithRetry tries
                // no more URLs for this request.
                throw new TerminalException(decrypt_string.decrypt(new int[]{62844, 63, 19, 18, 8, 25, 18, 8, 81, 48, 25, 18, 27, 8,
                        20, 92, 18, 19, 8, 92, 17, 29, 8, 31, 20, 80, 92, 19, 16, 24, 92, 16, 25, 18, 27, 8, 20, 70,
                        92}) + entry.length
                        + decrypt_string.decrypt(new int[]{59467, 103, 107, 37, 46, 60, 107, 39, 46, 37, 44, 63,
                        35, 113, 107}) + totalLength + urlLabel + dataUrl
                        + decrypt_string.decrypt(new int[]{53931, 135, 139, 200, 222, 217, 217, 206, 197, 223,
                        254, 217, 199, 145, 139}) + urlEntry
                        + decrypt_string.decrypt(new int[]{3279, 227, 239, 191, 189, 170, 185, 166, 160, 186, 188,
                        134, 161, 169, 160, 245, 239}) + entry.extra);
            }

            // Headers are built from the live response at the start offset and sent only if none
            // went out in an earlier attempt.
            if (!writer.isFinished()) {
                String responseHeaders = VideoCacheUtils.buildRequestLog(response, start);
                checkNotPrepared();
                byte[] headerBytes = responseHeaders.getBytes(VideoCacheUtils.CHARSET);
                writer.writeOnce(headerBytes, 0, headerBytes.length);
            }

            checkNotPrepared();

            File cacheFile = sourceType.getFile(playbackKey);
            boolean resume = allowResume;
            String separator = decrypt_string.decrypt(new int[]{15374, 34, 46, 104, 124, 97, 99, 52, 46});

            // The partial file can only be appended to when it already reaches the client's position
            if (resume && cacheFile != null && cacheFile.length() >= writer.getWritten()) {
                // Example: a 4096-byte file with 4096 bytes sent seeks to 4096 and appends; a
                // 1000-byte file with 4096 sent leaves fileWriter null and the client is still
                // served.
                VideoCacheUtils.getOrCreateCacheEntry(response, executor, playbackKey, request.config.version);

                try {
                    fileWriter = new CacheFileWriter(cacheFile, decrypt_string.decrypt(new int[]{2984, 218, 223, 204}));
                    fileWriter.seek(writer.getWritten());
                } catch (CacheFileWriter.CacheFileException e) {
                    // If the file cannot be opened, the stream to the client goes on without a
                    // copy in the cache.
                    e.printStackTrace();
                    fileWriter = null;
                }

                if (VideoConfig.debugEnabled) {
                    Log.i(TAG, decrypt_string.decrypt(new int[]{42518, 117, 119, 120, 54, 97, 100, 127, 98,
                            115, 54, 98, 121, 54, 117, 119, 117, 126, 115, 54, 112, 127, 122, 115, 54, 127,
                            120, 54, 120, 115, 98, 97, 121, 100, 125, 54, 98, 119, 101, 125, 58, 54, 117,
                            119, 117, 126, 115, 54, 112, 127, 122, 115, 54, 101, 127, 108, 115, 44, 54})
                            + cacheFile.length() + separator + writer.getWritten());
                }
            } else if (VideoConfig.debugEnabled) {
                Log.w(TAG, decrypt_string.decrypt(new int[]{4847, 140, 142, 129, 200, 155, 207,
                        152, 157, 134, 155, 138, 207, 155, 128, 207, 140, 142, 140, 135, 138,
                        207, 137, 134, 131, 138, 207, 134, 129, 207, 129, 138, 155, 152, 128,
                        157, 132, 207, 155, 142, 156, 132, 195, 207, 140, 142, 140, 135, 138,
                        207, 137, 134, 131, 138, 207, 156, 134, 149, 138, 213, 207})
                        + cacheFile.length() + separator + writer.getWritten());
            }

            CacheEntry current = executor.query(playbackKey, getSourceType());
            // The stored length, or 0 with no entry, is the total passed to updateProgress for
            // each chunk.
            int cacheSize = current == null ? 0 : current.length;

            byte[] buffer = new byte[8192];

            InputStream input = response.getBody();

            while (true) {
                // Only end of stream (a negative count) ends the loop; a zero-byte read just loops
                // again.
                int bytes = input.read(buffer);
                if (bytes < 0) {
                    break;
                }

                checkNotPrepared();

                // Each chunk goes to the client first and then to the file, so a file error never
                // holds back the client.
                if (bytes > 0) {
                    writer.write(buffer, 0, bytes);
                    readTotal += bytes;

                    if (fileWriter != null) {
                        try {
                            fileWriter.write(buffer, 0, bytes);
                        } catch (Throwable e) {
                            // Keep serving the client without the cache file
                            fileWriter.close();
                            if (VideoConfig.debugEnabled) {
                                Log.e(TAG, decrypt_string.decrypt(new int[]{9724, 157, 140, 140, 153,
                                        146, 152, 220, 136, 147, 220, 159, 157, 159, 148, 153, 220, 154,
                                        149, 144, 153, 220, 153, 142, 142, 147, 142, 220, 149, 146, 220,
                                        146, 153, 136, 139, 147, 142, 151, 220, 136, 157, 143, 151, 221,
                                        221, 221, 220}) + Log.getStackTraceString(e));
                            }
                            // Setting fileWriter to null stops further file writes and keeps the
                            // finally block from closing it again.
                            fileWriter = null;
                        }
                    }

                    updateProgress(cacheSize, writer.getWritten());
                }

                checkNotPrepared();
            }

            if (VideoConfig.debugEnabled) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{27422, 108, 123, 127,
                        122, 62, 120, 108, 113, 115, 62, 112, 123, 106, 62, 125,
                        113, 115, 110, 114, 123, 106, 123, 63}));
            }

            // Reached only when the network stream ended without an exception.
            markCompleted();

        } finally {
            // The counters are updated in the finally block, so bytes and time from a failed
            // attempt are counted as well.
            VideoCacheUtils.closeQuietly(response.getBody());

            if (fileWriter != null) {
                fileWriter.close();
            }

            downloadedBytes.addAndGet(readTotal);
            downloadTime.addAndGet(SystemClock.elapsedRealtime() - time);
        }
    }

    @Override
    public void markPrepared() {
        // Also stops the background download, so cancelling this task does not leave the cache
        // file being filled.
        super.markPrepared();
        releaseSession();
    }

    /**
     * Stops the background cache download, if any.
     */
    private void releaseSession() {
        // The field is read and cleared first, so a second call finds null and does nothing.
        CacheDownloadTask task = session;
        session = null;
        if (task != null) {
            task.markPrepared();
        }
    }

    private void reportProgress(boolean resumeFromCache, int remaining, int totalSize, int cachedLength, int written) {
    }

    /**
     * Writes the response to the client and counts the content bytes written.
     */
    private static class ResponseWriter {

        private final OutputStream out;

        private int written;

        private boolean finished;

        /**
         * written starts at the requested range start, not at zero, and grows only through write.
         */
        ResponseWriter(OutputStream out, int written) {
            this.out = out;
            this.written = written;
        }

        boolean isFinished() {
            return finished;
        }

        /**
         * Writes the header block; only the first call has an effect.
         */
        void writeOnce(byte[] buffer, int offset, int len) throws WriteException {
            // finished is set only after a successful write, so a failed header write leaves it
            // false and a later attempt sends headers again; a WriteException makes
            // downloadWithRetry treat the client as gone.
            if (!finished) {
                try {
                    out.write(buffer, offset, len);
                    finished = true;
                } catch (IOException e) {
                    throw new WriteException(e);
                }
            }
        }

        void write(byte[] buffer, int offset, int len) throws WriteException {
            try {
                out.write(buffer, offset, len);
                // Content bytes advance the offset that the file reads, seeks and network ranges
                // all resume from.
                written += len;
            } catch (IOException e) {
                throw new WriteException(e);
            }
        }

        int getWritten() {
            return written;
        }
    }

    /**
     * onStarted comes after a successful parse and onFinished after the socket is closed; neither
     * is called when openConnection fails.
     */
    public interface TaskListener {
        void onStarted(ProxyDownloadTask task);

        void onFinished(ProxyDownloadTask task);
    }

    /**
     * The store and socket are required and are checked both in their setters and in build;
     * fileCache has no setter here and is passed on as the field stands.
     */
    static final class Builder {

        FileCache fileCache;
        Socket socket;
        CacheEntryStore cacheManager;
        TaskListener listener;

        Builder setCacheManager(CacheEntryStore cacheManager) {
            if (cacheManager == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{60591, 203, 205, 143, 146, 146, 143,
                        193, 218, 195, 195}));
            }
            this.cacheManager = cacheManager;
            return this;
        }

        Builder setSocket(Socket socket) {
            if (socket == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{5454, 61, 33, 45, 37, 43, 58, 110,
                        115, 115, 110, 32, 59, 34, 34}));
            }
            this.socket = socket;
            return this;
        }

        Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        ProxyDownloadTask build() {
            // Guards the case where a setter was never called, since the setters reject null only
            // when they run.
            if (cacheManager == null || socket == null) {
                throw new IllegalArgumentException();
            }
            return new ProxyDownloadTask(this);
        }
    }
}
