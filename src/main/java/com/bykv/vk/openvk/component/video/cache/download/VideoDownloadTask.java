/*
 * Downloads one source's bytes over HTTP into a temporary cache file and passes one outcome to
 * every listener that asked for it. start joins a running download, replays a recorded outcome,
 * reports a cache hit, or calls download, which resumes from the temporary file's current length.
 * The asynchronous callback writes the body at that offset in 8 KB blocks and checks the cancelled
 * flag between reads. When a full download completes it renames the file, and it always removes
 * this task from TaskRegistry at the end. Outcome fields and listener calls are guarded by the
 * Listener.class monitor, which all tasks share.
 */
package com.bykv.vk.openvk.component.video.cache.download;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.cache.TaskStarter.Listener;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.frame.CacheFileUtils;
import com.bytedance.sdk.component.http.client.Call;
import com.bytedance.sdk.component.http.client.HttpCallback;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.ResponseBody;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoDownloadTask {
    /**
     * Set from TaskRegistry.cancelTask on another thread; volatile so the read loop sees it after
     * its next read.
     */
    private volatile boolean cancelled = false;
    private Context context;
    private VideoConfig source;
    private File tempFile = null;
    private File finalFile = null;
    /**
     * Added to without the lock only before running is set, when no callback can be iterating it.
     */
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Set before the request and never cleared, so every later start on this object queues its
     * listener or gets the recorded outcome.
     */
    private volatile boolean running = false;
    // Final outcome, guarded by Listener.class: 0 none yet, 1 status, 2 error, 3 progress.
    private int doneKind = 0;
    private int doneCode;
    private String doneError;

    /**
     * The download resumes from whatever length the temporary file already has.
     */
    public VideoDownloadTask(Context context, VideoConfig source) {
        this.context = context;
        this.source = source;
        this.tempFile = CacheFileUtils.getTempFile(source.getSourceId(), source.getCodec());
        this.finalFile = CacheFileUtils.getCacheFile(source.getSourceId(), source.getCodec());
    }
    /**
     * Called by TaskRegistry.startTask under the registry lock. A later caller is queued while
     * doneKind is 0, or answered at once by notifyLate.
     */
    public void start(Listener listener) {
        if(running) {
            synchronized (Listener.class) {
                if (doneKind == 0) {
                    listeners.add(listener);
                } else {
                    notifyLate(listener);
                }
            }

            return;
        }

        listeners.add(listener);
        if (isCached()) {
            VideoLogger.info(decrypt_string.decrypt(new int[]{50179, 85, 106, 103, 102, 108, 83, 113, 102, 111, 108, 98,
                            103}),
                    decrypt_string.decrypt(new int[]{4542, 253, 223, 221, 214, 219, 158, 216, 215, 210, 219, 158, 215,
                            205, 158, 219, 198, 215, 205, 202}));
            // Cache hit: reports 200 synchronously and leaves the registry. cancelTask takes the
            // registry lock again on the same thread, which Java monitors allow.
            source.setRetryCount(1);
            notifyStatus(source, 200);
            TaskRegistry.cancelTask(source);
            return;
        }
        running = true;
        source.setRetryCount(0);
        download();
    }

    /**
     * 是否已缓存
     * 1. 已经成功下载了
     * 2. 已经下载的大小大于等于要缓存的大小
     *
     * @return 是否已缓存
     */
    private boolean isCached() {
        // A final file always counts. A partial temp file counts only when caching is disabled,
        // e.g. currentType 512000, priorityValue 262144 and temp length 300000 fails the first
        // test but passes the second.
        if (finalFile.exists()) {
            return true;
        }

        if (!source.isCacheEnabled()) {
            long fileSize = tempFile.length();
            long currentType = source.getCurrentType();
            if (fileSize >= currentType) {
                return true;
            }

            // 看现在的首次加载大小多少，当前如果已经存在的大小大于等于首次加载大小，则直接用之前的value
            long priorityValue = source.getPriorityValue();
            if (priorityValue > 0 && fileSize >= priorityValue) {
                return true;
            }
        }

        return false;
    }

    /**
     * 开始下载
     */
    private void download() {
        HttpClient.Builder builder;
        // Uses the app-wide client builder when one exists; the source's timeouts in milliseconds
        // apply either way.
        if (AppContext.get() != null) {
            builder = AppContext.get().newClientBuilder();
        } else {
            builder = new HttpClient.Builder(decrypt_string.decrypt(new int[]{40104, 222, 247, 216, 218, 205, 196, 199,
                    201, 204}));
        }
        builder.connectTimeout(source.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(source.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(source.getWriteTimeout(), TimeUnit.MILLISECONDS);
        HttpClient client = builder.build();
        ClientRequest.Builder requestBuilder = new ClientRequest.Builder();
        // Captured before the request so the callback measures against the same starting length.
        final long length = tempFile.length();
        long fileSize = length;
        long currentType = source.getCurrentType();

        boolean fullCache = source.isCacheEnabled();
        long priorityValue = source.getPriorityValue();
        // A positive priorityValue either switches to a whole-file request once it reaches
        // getMaxCacheBytes or replaces currentType in the header. Example: priority 1048576 with
        // max 5242880 sends 1048576; priority 6000000 with that max requests everything from
        // fileSize on.
        if (priorityValue > 0) {
            if (priorityValue >= source.getMaxCacheBytes()) {
                fullCache = true;
            } else {
                currentType = priorityValue;
            }
        }
        // Both branches build the header value from fileSize; only the partial branch appends
        // currentType.
        if (fullCache) {

            requestBuilder
                    .header(decrypt_string.decrypt(new int[]{31363, 209, 194, 205, 196, 198}),
                            decrypt_string.decrypt(new int[]{42111, 29, 6, 11, 26, 12, 66}) + fileSize
                                    + decrypt_string.decrypt(new int[]{44756, 249}))
                    .setUrl(source.getCachePath())
                    .get().build();
        } else {
            requestBuilder
                    .header(decrypt_string.decrypt(new int[]{31363, 209, 194, 205, 196, 198}),
                            decrypt_string.decrypt(new int[]{42111, 29, 6, 11, 26, 12, 66}) + fileSize
                                    + decrypt_string.decrypt(new int[]{44756, 249}) + currentType)
                    .setUrl(source.getCachePath())
                    .get().build();
        }

        client.newCall(requestBuilder.build()).enqueue(new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure reports 601; remove(key, value) drops the entry only if it still maps to
                // this task.
                notifyError(source, 601, e.getMessage());
                TaskRegistry.tasks.remove(source.getCodec(), VideoDownloadTask.this);
            }

            @Override
            public void onResponse(Call call, ClientResponse response) throws IOException {
                ResponseBody body = null;
                InputStream is = null;
                long totalSize = 0L;
                RandomAccessFile raf = null;
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            body = response.body();
                            if (body != null) {
                                // Expected file end: bytes already on disk plus this body, e.g.
                                // 10000 + 20000 = 30000.
                                totalSize = length + body.contentLength();
                                is = body.byteStream();
                            }
                        }
                        if (is == null) {
                            notifyError(source, response.code(), response.message());
                            return;
                        }
                        raf = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{28875, 185, 188}));

                        // bufferLen is bytes awaiting a write, cachedLen all bytes read from this
                        // body, donePosition the file offset of the next write.
                        byte[] buffer = new byte[8 * 1024];
                        int bufferLen = 0;
                        long cachedLen = 0;

                        int readLen = 0;
                        long donePosition = fileSize;
                        File tmpCacheFile = tempFile;

                        boolean writeToFile = false;
                        boolean stopped = false;
                        while ((readLen = is.read(buffer, bufferLen, buffer.length - bufferLen)) != -1) {
                            // Reports progress with the HTTP code and discards whatever is still
                            // buffered.
                            if (cancelled) {
                                notifyProgress(source, response.code());
                                stopped = true;
                                break;
                            }
                            bufferLen += readLen;
                            cachedLen += readLen;
                            // 缓冲区写满或已读完全部内容时写入文件
                            writeToFile = (cachedLen % (8 * 1024) == 0) || cachedLen == (totalSize - fileSize);
                            if (writeToFile) {
                                CacheFileUtils.writeAt(raf, buffer, Long.valueOf(donePosition).intValue(), bufferLen, source.getCodec());

                                donePosition += bufferLen;
                                bufferLen = 0;
                            }
                        }

                        // Writes a tail the loop never wrote, which happens when the bytes read
                        // never equal totalSize - fileSize.
                        if (!stopped && bufferLen > 0) {
                            CacheFileUtils.writeAt(raf, buffer, Long.valueOf(donePosition).intValue(), bufferLen, source.getCodec());
                            donePosition += bufferLen;
                            bufferLen = 0;
                        }

                        if (stopped) {

                            return;
                        }

                        // 当前的下载大小等于要下载的大小，重命名
                        if (source.isCacheEnabled()) {
                            // Partial loads keep the temp file, so a later start can resume from
                            // it.
                            if (totalSize == tmpCacheFile.length()) {
                                renameTempFile();
                            }
                        }
                        notifyStatus(source, response.code());
                    } else {
                        notifyError(source, 601, decrypt_string.decrypt(new int[]{15502, 192, 235, 250, 249, 225, 252,
                                229, 174, 226, 231, 224, 229, 174, 232, 239, 231, 226, 235, 234, 160}));
                    }
                } catch (Throwable e) {
                    // Deletes both files so the next attempt starts from offset zero, then reports
                    // the HTTP code, or 601 without a response.
                    e.printStackTrace();
                    deleteFiles();
                    notifyError(source, response != null ? response.code() : 601, e.getMessage());
                } finally {
                    closeQuietly(raf);
                    closeQuietly(is);
                    closeQuietly(body);
                    closeQuietly(response);
                    VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{32138, 220, 227, 238, 239, 229, 218, 248, 239,
                                    230, 229, 235, 238}),
                            decrypt_string.decrypt(new int[]{17078, 230, 196, 211, 150, 208, 223, 216, 215, 218, 218,
                                    207, 150}),
                            source.getCachePath(),
                            decrypt_string.decrypt(new int[]{43326, 30, 110, 76, 91, 82, 81, 95, 90, 30, 77, 87, 68,
                                    91, 3}),
                            source.getCurrentType());
                    // Runs on every outcome, including early returns, so the registry never keeps
                    // a finished task. Only this task is removed: a newer task for the same key,
                    // started after this one was cancelled, keeps running.
                    TaskRegistry.tasks.remove(source.getCodec(), VideoDownloadTask.this);
                }
            }
        });
    }

    /**
     * Ignores close errors so one failure cannot skip the other closes or the registry removal.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }

        }
    }

    public VideoConfig getSource() {
        return source;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private void notifyStatus(VideoConfig source, int code) {
        // Records the outcome and calls listeners under the shared lock, so a racing start either
        // joins the list first or sees doneKind set.
        synchronized (Listener.class) {
            doneKind = 1;
            doneCode = code;
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onStatus(source, code);
                }
            }
        }

    }

    private void notifyError(VideoConfig source, int code, String error) {
        synchronized (Listener.class) {
            doneKind = 2;
            doneCode = code;
            doneError = error;
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onError(source, code, error);
                }
            }
        }
    }

    private void notifyProgress(VideoConfig source, int code) {
        synchronized (Listener.class) {
            doneKind = 3;
            doneCode = code;
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(source, code);
                }
            }
        }
    }

    /**
     * The caller holds Listener.class. Any kind other than 1 or 2 replays as progress.
     */
    private void notifyLate(Listener listener) {
        if (listener == null) {
            return;
        }
        if (doneKind == 1) {
            listener.onStatus(source, doneCode);
        } else if (doneKind == 2) {
            listener.onError(source, doneCode, doneError);
        } else {
            listener.onProgress(source, doneCode);
        }
    }

    /**
     * 删除文件
     */
    private void deleteFiles() {
        try {
            finalFile.delete();
            tempFile.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 重命名文件
     */
    private void renameTempFile() {
        try {
            // A false result becomes an IOException caught just below, so the caller still reports
            // status.
            boolean renameSuccess = tempFile.renameTo(finalFile);
            if (!renameSuccess) {
                throw new IOException(decrypt_string.decrypt(new int[]{58735, 42, 29, 29, 0, 29, 79, 29, 10, 1, 14, 2,
                        6, 1, 8, 79, 9, 6, 3, 10, 79}) + tempFile
                        + decrypt_string.decrypt(new int[]{26345, 201, 157, 134, 201}) + finalFile
                        + decrypt_string.decrypt(new int[]{43542, 54, 112, 121, 100, 54, 117, 121, 123, 102, 122, 115,
                        98, 127, 121, 120, 55}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            VideoLogger.info(decrypt_string.decrypt(new int[]{15221, 35, 28, 17, 16, 26, 37, 7, 16, 25, 26, 20, 17}),
                    e.getMessage());
        }
    }
}
