/*
 * Downloads one segment of a larger resource into its own file, resuming from however many bytes
 * that file already holds. start asks the factory for a connection covering the remaining bytes
 * and runs it. Only when the reply passes the range check is it handed to a ResponseDownloadTask;
 * otherwise error flags and a message are recorded. Flags accumulate with OR across calls and are
 * never cleared. pause sets a flag that stays set, pauses any segment copy in progress and closes
 * the connection.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.p.download.connection.HttpConnectionFactory;
import com.qq.e.comm.plugin.p.download.connection.HttpDownloader;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class RangeDownloadTask implements Download {
    private final long startOffset;
    private final HttpConnectionFactory factory;
    private final String url;
    private final File file;
    private final long totalSize;
    /**
     * Bitwise OR of the status bits from every start call; 0 means no failure has been recorded.
     */
    private int flags;
    private String resultMessage;
    private AtomicBoolean paused = new AtomicBoolean(false);
    private HttpDownloader connection;
    private ResponseDownloadTask segmentTask;

    public RangeDownloadTask(String url, File file, long startOffset, long totalSize, HttpConnectionFactory factory) {
        this.url = url;
        this.file = file;
        this.startOffset = startOffset;
        this.totalSize = totalSize;
        this.factory = factory;
    }

    @Override
    public int start(SegmentListener downloadListener) {
        // Resumes after the bytes already on disk. With startOffset 1000, totalSize 500 and a
        // 200-byte file, the request asks for 300 bytes starting at 1200, that is through 1499.
        long fileSize = this.startOffset + this.file.length();
        long length = this.totalSize - this.file.length();
        if (length == 0) {
            downloadListener.onProgress(this.file.length());
            return 0;
        }
        // Once paused, the flag stays set, so this call and any later start return 0 without
        // downloading.
        if (this.paused.get()) {
            if (this.connection != null) {
                this.connection.close();
            }
            return 0;
        }
        try {
            this.connection = this.factory.createConnection(this.url, fileSize, length, false);
            if (!this.connection.execute()) {
                this.flags |= this.connection.getErrorFlags();
                this.resultMessage = this.connection.getResponseMessage();
                Logger.logArgs(decrypt_string.decrypt(new int[]{37687, 68, 66, 85, 23, 81, 86, 94, 91, 27, 23, 108, 18, 83, 23, 26, 23, 18, 83, 106, 27, 23, 84, 88, 83, 82, 23, 10, 23, 18, 83, 27, 23, 90, 68, 80, 23, 10, 23, 18, 68}), Long.valueOf(fileSize), Long.valueOf(length), Integer.valueOf(this.flags), this.resultMessage);
            } else if (!this.connection.isRangeResponse()) {
                this.flags |= 0x2000000;
                this.resultMessage = new StringBuilder().append(decrypt_string.decrypt(new int[]{11082, 24, 43, 36, 45, 47, 4, 37, 62, 25, 63, 58, 58, 37, 56, 62, 12, 37, 56, 31, 24, 6, 103})).append(this.url).toString();
            } else {
                this.segmentTask = new ResponseDownloadTask(this.connection, this.file, this.totalSize);
                this.flags |= this.segmentTask.start(downloadListener);
                this.resultMessage = this.segmentTask.getMessage();
            }
        } catch (Throwable e) {
            // The inner catch only guards this bookkeeping. If the bookkeeping itself throws, the
            // connection is closed before the exception is rethrown.
            try {
                this.flags = 1 | this.flags;
                this.resultMessage = new StringBuilder().append(decrypt_string.decrypt(new int[]{47744, 213, 238, 235, 238, 239, 247, 238, 197, 248, 227, 229, 240, 244, 233, 239, 238, 215, 232, 233, 236, 229, 211, 245, 226, 240, 225, 242, 244, 233, 244, 233, 239, 238, 196, 239, 215, 239, 242, 235})).append(e.getMessage()).toString();
                Logger.logArgs(decrypt_string.decrypt(new int[]{61868, 223, 217, 206, 140, 201, 212, 207, 201, 220, 216, 197, 195, 194, 150, 140, 137, 223}), e.toString());
            } catch (Throwable inner) {
                if (this.connection != null) {
                    this.connection.close();
                }
                throw inner;
            }
        }
        // Reached whether the request failed, the reply was rejected or the segment copy finished,
        // so the connection is closed on each of those exits.
        if (this.connection != null) {
            this.connection.close();
        }
        return this.flags;
    }

    @Override
    public String getMessage() {
        return this.resultMessage;
    }

    @Override
    public int getStatus() {
        return this.flags;
    }

    @Override
    public void pause() {
        this.paused.compareAndSet(false, true);
        if (this.segmentTask != null) {
            this.segmentTask.pause();
        }
        if (this.connection != null) {
            this.connection.close();
        }
    }
}
