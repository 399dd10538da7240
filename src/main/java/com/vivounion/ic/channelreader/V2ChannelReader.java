/*
 * Reads a channel stored as an ID-value pair in the APK Signing Block, which sits just before the
 * ZIP central directory. readBlockValue takes the central directory offset from the
 * end-of-central-directory record and checks the block's closing magic. It then walks the
 * length-prefixed pairs until one carries the wanted id, and readChannl decodes that value as
 * trimmed UTF-8.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Scheme 2: the channel is an entry (CHANNEL_BLOCK_ID) of the APK Signing Block.
 */
public class V2ChannelReader {

    /** The id of the signing-block entry that holds the channel. */
    static final int CHANNEL_BLOCK_ID = 0x56494348;
    /**
     * These two little-endian longs together form the 16-byte magic that closes a signing block.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try {
            byte[] value = readBlockValue(apk, CHANNEL_BLOCK_ID);
            if (value == null || value.length == 0) {
                return new ChannalInfo(null, false);
            }
            return new ChannalInfo(new String(value, StandardCharsets.UTF_8).trim(), true);
        } catch (IOException e) {
            return ChannalInfo.failed(e);
        }
    }

    /**
     * The value of the signing block's entry id, or null if the APK has no signing block or no
     * such entry.
     */
    static byte[] readBlockValue(File apk, int id) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            // The block ends with its size (8 bytes) and the magic (16 bytes), placed right before
            // the central directory.
            file.seek(cdOffset - 24);
            long blockSize = Long.reverseBytes(file.readLong());
            long lo = Long.reverseBytes(file.readLong());
            long hi = Long.reverseBytes(file.readLong());
            if (lo != MAGIC_LO || hi != MAGIC_HI) {
                return null;
            }
            // The size field leaves out the block's own leading size field, so the block starts 8
            // bytes earlier. For example, cdOffset 1000 and blockSize 200 give start 792, with
            // pairs read from 800 up to 976.
            long start = cdOffset - blockSize - 8;
            long pos = start + 8;
            long end = cdOffset - 24;
            while (pos + 12 <= end) {
                file.seek(pos);
                long pairLength = Long.reverseBytes(file.readLong());
                int pairId = Integer.reverseBytes(file.readInt());
                // A pair shorter than its 4-byte id, or one running past the pair area, marks a
                // malformed block, so the search stops here instead of reading outside it.
                if (pairLength < 4 || pos + 8 + pairLength > end) {
                    return null;
                }
                if (pairId == id) {
                    byte[] value = new byte[(int) (pairLength - 4)];
                    file.readFully(value);
                    return value;
                }
                pos += 8 + pairLength;
            }
            return null;
        } finally {
            file.close();
        }
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        long min = Math.max(0, length - 22 - 0xFFFF);
        for (long pos = length - 22; pos >= min; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                file.seek(pos + 16);
                return Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }
}
