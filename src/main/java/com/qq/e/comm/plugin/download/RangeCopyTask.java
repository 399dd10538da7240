/*
 * Copies a bounded byte range from an input stream into a file through the DownloadWriter base,
 * which supplies the stream, file, listener, stop flag and message. A non-positive range returns
 * success at once. Otherwise the base download drives transfer, which reads in buffer-sized chunks
 * and reports the file's current length as progress after every write.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RangeCopyTask extends DownloadWriter {
    private final long rangeLength;

    public RangeCopyTask(InputStream inputStream, long rangeLength, File file, SegmentListener downloadListener) {
        super(inputStream, file, downloadListener);
        this.rangeLength = rangeLength;
    }

    @Override
    public int download() {
        // A zero or negative range has nothing to copy, so 0 (success) is returned without calling
        // the base download.
        if (rangeLength <= 0) {
            return 0;
        } else {
            return super.download();
        }
    }

    // Copies at most rangeLength bytes; stopping before all of them arrived is reported as an error.
    @Override
    protected int transfer(FileOutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[8192];
        long remaining = this.rangeLength;
        this.listener.onProgress(this.file.length());
        while (remaining > 0 && !this.stopped.get()) {
            // Caps each read at the bytes still owed. For example, a 20000-byte range reads 8192,
            // then 8192, then 3616.
            int chunkSize = (int) Math.min(remaining, 8192);
            int read;
            try {
                read = this.inputStream.read(buffer, 0, chunkSize);
            } catch (IOException e) {
                throw new DownloadWriter.ReadException(e);
            }
            // End of stream or a stop request ends the loop early, and the shortfall check below
            // then reports it.
            if (read <= 0 || this.stopped.get()) {
                break;
            }
            try {
                fileOutputStream.write(buffer, 0, read);
            } catch (IOException e) {
                throw new DownloadWriter.WriteException(e);
            }
            this.listener.onProgress(this.file.length());
            remaining -= (long) read;
        }
        // Bytes still owed after the loop mean the stream ended or a stop came first. The task
        // then records a message and returns a nonzero status instead of 0.
        if (remaining != 0) {
            this.message = decrypt_string.decrypt(new int[]{13300, 186, 145, 128, 131, 155, 134, 159, 177, 134, 134, 189, 154, 132, 129, 128, 167, 128, 134, 145, 149, 153, 176, 155, 145, 135, 186, 155, 128, 167, 129, 132, 132, 155, 134, 128, 177, 154, 155, 129, 147, 156, 182, 141, 128, 145, 135, 181, 135, 177, 140, 132, 145, 151, 128, 145, 144, 212});
            return 0x400000;
        }
        return 0;
    }
}
