/*
 * Drives one download of an HTTP response into a local file, resuming from whatever the file
 * already holds. start picks a writer by whether the total length is known, runs it, and folds its
 * status and message into this task; pause stops that writer and closes the response. Statuses are
 * combined with bitwise OR, so a task started more than once keeps bits from earlier runs.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.p.download.connection.HttpDownloader;

import java.io.File;
import java.io.IOException;

class ResponseDownloadTask implements Download {
    private final HttpDownloader response;
    private final File file;
    private final long totalLength;
    private String message;
    private int status;
    private DownloadWriter writer;

    public ResponseDownloadTask(HttpDownloader response, File file, long totalLength) {
        this.response = response;
        this.file = file;
        this.totalLength = totalLength;
    }

    @Override
    public int start(SegmentListener listener) {
        try {
            // bytes still missing from the local file
            long filesize = totalLength - file.length();
            // The file already holds every byte, so progress is reported as complete, no stream is
            // opened, and status is left unchanged.
            if (filesize == 0 && totalLength > 0) {
                listener.onProgress(file.length());
                return 0;
            }
            // A length of zero or less means the size is unknown, so the whole stream is written
            // without a remaining-byte count.
            if (totalLength <= 0) {
                writer = new FullDownloader(response.openStream(), file, listener);
            } else {
                writer = new RangeCopyTask(response.openStream(), filesize, file, listener);
            }
            status |= writer.download();
            message = writer.getMessage();
        } catch (IllegalStateException e) {
            status |= 0x800000;
            message = decrypt_string.decrypt(new int[]{5752, 49, 20, 20, 29, 31, 25, 20, 43, 12, 25, 12, 29, 61, 0,
                    27, 29, 8, 12, 17, 23, 22, 47, 16, 17, 20, 29, 60, 23, 53, 25, 17, 22, 40, 25, 10, 12, 17, 12, 17,
                    23, 22, 60, 23, 15, 22, 20, 23, 25, 28, 29, 10, 47, 23, 10, 19});
        } catch (IOException e) {
            status |= 0x400000;
            message = decrypt_string.decrypt(new int[]{41136, 229, 222, 219, 222, 223, 199, 222, 254, 213, 196, 199,
                    223, 194, 219, 245, 200, 211, 213, 192, 196, 217, 223, 222, 231, 216, 217, 220, 213, 244, 223,
                    253, 209, 217, 222, 224, 209, 194, 196, 217, 196, 217, 223, 222, 244, 223, 199, 222, 220, 223, 209,
                    212, 213, 194, 231, 223, 194, 219}) + e.getMessage();
        }

        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Can run while start is busy on another thread; writer is still null if start has not built
     * one yet, hence the check.
     */
    @Override
    public void pause() {
        if (writer != null) {
            writer.stop();
        }
        if (response != null) {
            response.close();
        }
    }
}
