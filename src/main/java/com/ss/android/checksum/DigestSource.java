package com.ss.android.checksum;

import java.io.IOException;

/**
 * A readable, seekable source of a file's bytes that FileDigest samples.
 */
public interface DigestSource {

    long length() throws IOException;

    int read(byte[] bytes, int offset, int length) throws IOException;

    void seek(long position, long length) throws IOException;

    void close() throws IOException;
}
