package com.bytedance.sdk.component.panglearmor.apkinspect;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Opens a window on an APK file for the signing block parsers. */
public class SigningBlockReader {
    public static ApkSigningBlock read(RandomAccessFile file, long offset, long size) throws IOException {
        if (offset < 0 || size < 0 || offset + size > file.length()) {
            throw new IOException("out of bounds: " + offset + "+" + size);
        }
        return new ApkSigningBlock(file, offset, size);
    }
}
