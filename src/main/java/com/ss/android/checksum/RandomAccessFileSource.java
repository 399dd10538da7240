/*
 * Adapts a RandomAccessFile to DigestSource so FileDigest can read chunks at arbitrary offsets;
 * the constructor opens the file and throws FileNotFoundException if it cannot.
 */
package com.ss.android.checksum;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSource implements DigestSource {

    private final RandomAccessFile file;

    public RandomAccessFileSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{35676,46}));
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        return file.read(bytes, offset, length);
    }

    @Override
    public void seek(long position, long length) throws IOException {
        // Only the position is used; the length hint is ignored.
        file.seek(position);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
