package com.bykv.vk.openvk.component.video.cache.disk;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.cache.TaskStarter;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.download.DownloadStarter;
import com.bykv.vk.openvk.component.video.frame.CacheFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Plays while downloading: starting the loader starts (or joins) the download of the source into
 * its temp file, which becomes the cache file once complete. Reads take the bytes already on disk
 * and wait for more while the download runs, up to the source's read timeout.
 */
public class DataSourceLoaderImpl implements DataSourceLoader {
    private static final long POLL_MS = 10L;

    private final VideoConfig source;
    private final File tempFile;
    private final File cacheFile;
    private volatile boolean done;

    public DataSourceLoaderImpl(Context context, VideoConfig source) {
        this.source = source;
        this.tempFile = CacheFileUtils.getTempFile(source.getSourceId(), source.getCodec());
        this.cacheFile = CacheFileUtils.getCacheFile(source.getSourceId(), source.getCodec());
        new DownloadStarter().start(context, source, new TaskStarter.Listener() {
            @Override
            public void onStatus(VideoConfig config, int code) {
                done = true;
            }

            @Override
            public void onError(VideoConfig config, int code, String message) {
                done = true;
            }

            @Override
            public void onProgress(VideoConfig config, int code) {
                done = true;
            }
        });
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) throws IOException {
        if (size <= 0) {
            return 0;
        }
        long timeout = source.getReadTimeout() > 0 ? source.getReadTimeout() : 10000L;
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            File file = cacheFile.exists() ? cacheFile : tempFile;
            long available = file.length() - pos;
            if (available > 0) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(pos);
                    return in.read(buffer, offset, (int) Math.min(size, available));
                }
            }
            if (cacheFile.exists() || done || System.currentTimeMillis() >= end) {
                return -1;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
    }

    @Override
    public long length() {
        if (cacheFile.exists()) {
            return cacheFile.length();
        }
        long total = source.getMaxCacheBytes();
        return total > 0 ? total : -1;
    }

    @Override
    public void close() {
        // Nothing is held open between reads; the download goes on for other readers.
    }
}
