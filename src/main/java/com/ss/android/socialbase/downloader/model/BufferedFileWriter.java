/*
 * Wraps a RandomAccessFile and a BufferedOutputStream that writes through the same file
 * descriptor, so a seek on the RandomAccessFile decides where buffered bytes land once they are
 * flushed. Callers seek first and then write. flush pushes buffered bytes to the descriptor,
 * syncFileDescriptor forces them to storage, and flushAndSync does both in that order. close hands
 * both handles to IoUtils.closeQuietly.
 */
package com.ss.android.socialbase.downloader.model;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 基于 RandomAccessFile 的带缓冲文件写入包装器。
 */
public class BufferedFileWriter implements Closeable {
    private RandomAccessFile randomAccessFile;
    private BufferedOutputStream bufferedStream;
    private FileDescriptor fileDescriptor;
    private static final int MIN_WRITE_BUFFER = 8 * 1024;
    private static final int MAX_WRITE_BUFFER = 128 * 1024;

    /**
     * A positive bufferSize is clamped to the range 8 KB to 128 KB: 4096 becomes 8192, 262144
     * becomes 131072, and 65536 stays as it is. Zero or less uses BufferedOutputStream's default
     * size. Any failure while opening becomes BaseException code 1039.
     */
    public BufferedFileWriter(File file, int bufferSize) throws BaseException {
        try {
            randomAccessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{42874, 8, 13}));
            fileDescriptor = randomAccessFile.getFD();
            if (bufferSize > 0) {
                int clamped = bufferSize;
                if (clamped < MIN_WRITE_BUFFER) {
                    clamped = MIN_WRITE_BUFFER;
                } else if (clamped > MAX_WRITE_BUFFER) {
                    clamped = MAX_WRITE_BUFFER;
                }
                bufferedStream = new BufferedOutputStream(
                        new java.io.FileOutputStream(randomAccessFile.getFD()),
                        clamped);
            } else {
                bufferedStream = new BufferedOutputStream(
                        new java.io.FileOutputStream(randomAccessFile.getFD()));
            }
        } catch (IOException e) {
            throw new BaseException(1039, e);
        }
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        bufferedStream.write(data, offset, length);
    }

    public void flushAndSync() throws IOException {
        if (bufferedStream != null) {
            // Flushing before the sync makes sure bytes still held in the buffer are among those
            // forced to storage.
            bufferedStream.flush();
        }
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    public void flush() throws IOException {
        if (bufferedStream != null) {
            bufferedStream.flush();
        }
    }

    public void syncFileDescriptor() throws IOException {
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    @Override
    public void close() throws IOException {
        IoUtils.closeQuietly(randomAccessFile, bufferedStream);
    }

    public void seekTo(long offset) throws IOException {
        // Bytes still in the buffer are written at the new position when they are flushed, so
        // flush before seeking to keep them at their intended offsets.
        randomAccessFile.seek(offset);
    }

    public void setLength(long size) throws IOException {
        // Changes the file directly and does not pass through the buffer.
        randomAccessFile.setLength(size);
    }
}
