/*
 * Opens the download's temp file at the segment's last recorded position and writes incoming
 * chunks into it, advancing the segment by each chunk's length. Callers feed chunks to the writer
 * returned by getWriter, a BufferedChunkWriter built with this object as its target ChunkResponse.
 * flush moves buffered bytes into the file, sync forces them to storage, and closeQuietly releases
 * the file, which is already open once the constructor returns.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.IOException;

/**
 * Writes all chunks into temp file
 *
 */
class DownloadChunkWriter implements ChunkResponse {
    private final Segment progressListener;
    private final BufferedFileWriter fileWriter;
    private final ChunkResponse chunkWriter;

    public DownloadChunkWriter(DownloadInfo downloadInfo, BufferPool bufferPool, Segment progressListener) throws BaseException {
        this.progressListener = progressListener;
        this.fileWriter = openTempFile(downloadInfo, progressListener);
        // Built last, once fileWriter exists, because it is handed this object as its
        // ChunkResponse.
        this.chunkWriter = new BufferedChunkWriter(bufferPool, this);
    }

    public ChunkResponse getWriter() {
        return this.chunkWriter;
    }

    @Override
    public void write(Chunk chunk) throws IOException {
        this.fileWriter.write(chunk.buffer, 0, chunk.length);
        // The segment advances only after the file writer accepts the bytes, so if write throws,
        // reported progress does not move.
        this.progressListener.advance(chunk.length);
    }

    public void flush() throws IOException {
        fileWriter.flush();
    }

    public void sync() throws IOException {
        fileWriter.syncFileDescriptor();
    }

    public void closeQuietly() {
        IoUtils.closeQuietly(fileWriter);
    }

    public Segment getProgressListener() {
        return this.progressListener;
    }

    private BufferedFileWriter openTempFile(DownloadInfo downloadInfo, Segment progressListener) throws BaseException {
        // Buffer size comes from this download's settings and is -1 when the key is absent; that
        // value goes to the file writer factory unchanged.
        final int bufferSize = DownloadSettings.getSettings(downloadInfo.getId())
                .getIntWithDefault(decrypt_string.decrypt(new int[]{30558, 56, 50, 43, 45, 54, 1, 60, 43, 56, 56, 59, 44, 1, 45, 55, 36, 59, 1, 60, 39, 42, 59}), -1);
        BufferedFileWriter writer = IoUtils.createFileWriter(downloadInfo, downloadInfo.getTempPath(), downloadInfo.getTempName(), bufferSize);
        try {
            // Seeking to the segment's last position lets a resumed download continue writing
            // where earlier progress stopped; a seek failure becomes BaseException code 1054.
            writer.seekTo(progressListener.getLastPosition());
            return writer;
        } catch (IOException e) {
            throw new BaseException(1054,
                    e);
        }
    }
}
