package com.bykv.vk.openvk.component.video.proxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads and writes a cache file at a position ("r" to read, "rw" to also write). Every failure of
 * the file is a {@link CacheFileException}, so callers can tell it from a network or client error.
 */
class CacheFileWriter {
    private final RandomAccessFile file;

    CacheFileWriter(File file, String mode) throws CacheFileException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    void seek(long position) throws CacheFileException {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    /** Reads up to buffer.length bytes at the current position; -1 at the end of the file. */
    int read(byte[] buffer) throws CacheFileException {
        try {
            return file.read(buffer);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    void write(byte[] buffer, int offset, int length) throws CacheFileException {
        try {
            file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    long length() throws CacheFileException {
        try {
            return file.length();
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    static class CacheFileException extends Exception {
        CacheFileException(Throwable cause) {
            super(cause);
        }
    }
}
