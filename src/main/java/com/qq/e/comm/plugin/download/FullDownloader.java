/*
 * Used by ResponseDownloadTask when the total length is not positive. transfer copies 8 KB reads
 * into the output stream, reports the file's length after each write and returns 0 when the loop
 * ends.
 */
package com.qq.e.comm.plugin.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a response of unknown length to the end of the file until the stream ends or stop() is
 * called.
 */
class FullDownloader extends DownloadWriter {

    public FullDownloader(InputStream inputStream, File file, SegmentListener listener) {
        super(inputStream, file, listener);
    }

    @Override
    protected int transfer(FileOutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[8192];
        // Reports the file's current length before the first read.
        listener.onProgress(file.length());
        while (!stopped.get()) {
            int read;
            try {
                read = inputStream.read(buffer);
            } catch (IOException e) {
                throw new ReadException(e);
            }
            // Rechecked after the blocking read, so a stop() during the read discards that buffer
            // instead of writing it.
            if (read < 0 || stopped.get()) {
                break;
            }
            try {
                fileOutputStream.write(buffer, 0, read);
            } catch (IOException e) {
                throw new WriteException(e);
            }
            listener.onProgress(file.length());
        }
        return 0;
    }
}
