package com.bytedance.sdk.component.panglearmor.apkinspect;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** A window [offset, offset + size) of an APK file, read on demand. */
public class ApkSigningBlock {
    private final RandomAccessFile file;
    private final long offset;
    private final long size;

    public ApkSigningBlock(RandomAccessFile file, long offset, long size) {
        this.file = file;
        this.offset = offset;
        this.size = size;
    }

    public long size() {
        return size;
    }

    /** Reads {@code length} bytes at {@code position} (relative to this window). */
    public ByteBuffer read(long position, int length) throws IOException {
        if (position < 0 || length < 0 || position + length > size) {
            throw new IOException("out of bounds: " + position + "+" + length + " > " + size);
        }
        byte[] bytes = new byte[length];
        synchronized (file) {
            file.seek(offset + position);
            file.readFully(bytes);
        }
        return ByteBuffer.wrap(bytes);
    }

    /** A window inside this one. */
    public ApkSigningBlock subBlock(long position, long length) throws IOException {
        if (position < 0 || length < 0 || position + length > size) {
            throw new IOException("out of bounds: " + position + "+" + length + " > " + size);
        }
        return new ApkSigningBlock(file, offset + position, length);
    }
}
