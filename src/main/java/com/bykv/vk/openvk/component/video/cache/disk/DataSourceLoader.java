package com.bykv.vk.openvk.component.video.cache.disk;

import java.io.IOException;

/** Reads a video's bytes for the player as they come into the cache. */
public interface DataSourceLoader {
    /** Reads up to size bytes at pos into buffer; -1 at the end or when no more bytes will come. */
    int readAt(long pos, byte[] buffer, int offset, int size) throws IOException;

    /** The video's full length in bytes, or -1 when not known yet. */
    long length() throws IOException;

    void close() throws IOException;
}
