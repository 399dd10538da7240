/*
 * Reads a channel name stored as the ZIP comment at the end of an APK. readComment scans backward
 * from the end for the end-of-central-directory record. It returns that record's comment only when
 * the comment reaches exactly to the end of the file. readChannel trims the text and wraps it,
 * reporting failure on a blank comment or an I/O error.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Scheme 1: the channel is the APK's ZIP comment (the end of central directory's comment).
 */
public class V1ChannelReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    public static ChannalInfo readChannel(File apk, String packageName) {
        try {
            String comment = readComment(apk);
            if (comment == null || comment.trim().isEmpty()) {
                return new ChannalInfo(null, false);
            }
            return new ChannalInfo(comment.trim(), true);
        } catch (IOException e) {
            return ChannalInfo.failed(e);
        }
    }

    /**
     * The ZIP comment, or null if the file has none.
     */
    static String readComment(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long length = file.length();
            // The comment length is a 16-bit field, so the record starts at most 22 + 65535 bytes
            // before the end; for a 100-byte file, min is 0.
            long min = Math.max(0, length - EOCD_MIN_SIZE - 0xFFFF);
            for (long pos = length - EOCD_MIN_SIZE; pos >= min; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                    file.seek(pos + 20);
                    int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                    // Rejects a signature byte pattern that turns up inside comment data: a real
                    // record at pos with comment length n must end exactly at length.
                    if (pos + EOCD_MIN_SIZE + commentLength != length) {
                        continue;
                    }
                    if (commentLength == 0) {
                        return null;
                    }
                    byte[] comment = new byte[commentLength];
                    file.readFully(comment);
                    return new String(comment, StandardCharsets.UTF_8);
                }
            }
            return null;
        } finally {
            file.close();
        }
    }
}
