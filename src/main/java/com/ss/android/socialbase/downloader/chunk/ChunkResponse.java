package com.ss.android.socialbase.downloader.chunk;

/** The writer of one segment's bytes: each filled chunk handed to write ends up in the file. */
public interface ChunkResponse extends ChunkOutput {
}
