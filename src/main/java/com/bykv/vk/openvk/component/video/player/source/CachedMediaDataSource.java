/*
 * Gives the platform media player a MediaDataSource whose reads and size queries go to a
 * DataSourceLoaderImpl built from the context and config, logging each read with its arguments and
 * thread. create builds an instance and registers it in a shared static map under the config's
 * codec value, and close closes the loader and removes that key, so a registered entry lasts from
 * create until close.
 */
package com.bykv.vk.openvk.component.video.player.source;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.disk.DataSourceLoader;
import com.bykv.vk.openvk.component.video.cache.disk.DataSourceLoaderImpl;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CachedMediaDataSource extends MediaDataSource {
    /**
     * Shared by every instance and safe for concurrent put and remove; only create adds entries,
     * and a second create with the same key replaces the earlier entry.
     */
    public static final ConcurrentHashMap<String, CachedMediaDataSource> instances = new ConcurrentHashMap<>();
    private final Context context;
    private final VideoConfig sourceInfo;
    private final DataSourceLoader loader;
    /**
     * Integer.MIN_VALUE marks that the length has not been fetched yet; once set, getSize returns
     * the stored value without asking the loader again.
     */
    private long cachedSize = Integer.MIN_VALUE;
    public CachedMediaDataSource(Context ctx, VideoConfig info) {
        this.context = ctx;
        this.sourceInfo = info;
        this.loader = new DataSourceLoaderImpl(ctx, info);
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) throws IOException {
        // The loader's count is returned unchanged, so its end-of-data value reaches the media
        // player as-is.
        int readLength = loader.readAt(pos, buffer, offset, size);
        VideoLogger.info(
                decrypt_string.decrypt(new int[]{39918, 189, 138, 133, 163, 139, 138, 135, 143, 170, 143, 154, 143, 189, 129, 155, 156, 141, 139}),
                decrypt_string.decrypt(new int[]{18806, 4, 19, 23, 18, 55, 2, 76, 86, 6, 25, 5, 31, 2, 31, 25, 24, 86, 75, 86}) +
                        pos +
                        decrypt_string.decrypt(new int[]{19801, 121, 121, 59, 44, 63, 63, 60, 43, 119, 53, 60, 55, 62, 45, 49, 121, 100}) +
                        buffer.length +
                        decrypt_string.decrypt(new int[]{51985, 49, 49, 126, 119, 119, 98, 116, 101, 49, 44, 49}) +
                        offset +
                        decrypt_string.decrypt(new int[]{26009, 185, 234, 240, 227, 252, 185, 164}) +
                        readLength +
                        decrypt_string.decrypt(new int[]{24267, 235, 235, 168, 190, 185, 185, 174, 165, 191, 235, 246, 235}) +
                        Thread.currentThread()
        );
        return readLength;
    }

    @Override
    public long getSize() throws IOException {
        // Example: on the first call with a context and a cache path of "a", loader.length() is
        // stored; later calls skip straight to the return.
        if (cachedSize == Integer.MIN_VALUE) {
            if (context != null && !TextUtils.isEmpty(sourceInfo.getCachePath())) {
                cachedSize = loader.length();
                VideoLogger.info(
                        decrypt_string.decrypt(new int[]{41864, 219, 236, 227, 197, 237, 236, 225, 233, 204, 233, 252, 233, 219, 231, 253, 250, 235, 237}),
                        decrypt_string.decrypt(new int[]{15978, 13, 15, 30, 57, 3, 16, 15, 80, 74}) + cachedSize
                );
            } else {
                // With no context or an empty cache path, nothing is stored, so every later call
                // checks again and returns -1, which MediaDataSource treats as an unknown size.
                return -1;
            }
        }
        return cachedSize;
    }

    @Override
    public void close() throws IOException {
        VideoLogger.infoArgs(
                decrypt_string.decrypt(new int[]{26887, 84, 99, 108, 74, 98, 99, 110, 102, 67, 102, 115, 102, 84, 104, 114, 117, 100, 98}),
                decrypt_string.decrypt(new int[]{63350, 21, 26, 25, 5, 19, 76, 86}), sourceInfo.getCachePath()
        );
        if (loader != null) {
            loader.close();
        }
        // Removes whatever is stored under this key, which may be an instance registered by a
        // later create with the same codec value.
        instances.remove(sourceInfo.getCodec());
    }

    public VideoConfig getSourceInfo() {
        return sourceInfo;
    }

    public static CachedMediaDataSource create(Context ctx, VideoConfig info) {
        CachedMediaDataSource dataSource = new CachedMediaDataSource(ctx, info);
        instances.put(info.getCodec(), dataSource);
        return dataSource;
    }
}
