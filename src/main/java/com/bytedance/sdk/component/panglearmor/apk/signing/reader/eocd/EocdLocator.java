package com.bytedance.sdk.component.panglearmor.apk.signing.reader.eocd;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.apkinspect.ApkSigningBlock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the ZIP end of central directory record (EOCD) and reads its fields. */
public class EocdLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_LENGTH = 0xffff;

    /**
     * Returns the EOCD record (with its comment) and the archive size, or null when the archive
     * has none. The record is searched from the end, as the comment can be up to 65535 bytes.
     */
    public static Pair<ByteBuffer, Long> locate(ApkSigningBlock archive) throws IOException {
        long size = archive.size();
        if (size < EOCD_MIN_SIZE) {
            return null;
        }
        int maxComment = (int) Math.min(MAX_COMMENT_LENGTH, size - EOCD_MIN_SIZE);
        int tailLength = maxComment + EOCD_MIN_SIZE;
        ByteBuffer tail = archive.read(size - tailLength, tailLength);
        tail.order(ByteOrder.LITTLE_ENDIAN);
        for (int comment = 0; comment <= maxComment; comment++) {
            int start = tailLength - EOCD_MIN_SIZE - comment;
            if (tail.getInt(start) == EOCD_SIGNATURE && (tail.getShort(start + 20) & 0xffff) == comment) {
                byte[] record = new byte[EOCD_MIN_SIZE + comment];
                for (int i = 0; i < record.length; i++) {
                    record[i] = tail.get(start + i);
                }
                ByteBuffer eocd = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
                return Pair.create(eocd, size);
            }
        }
        return null;
    }

    public static long readCentralDirOffset(ByteBuffer eocd) {
        return eocd.getInt(16) & 0xffffffffL;
    }

    public static long readCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(12) & 0xffffffffL;
    }

    public static int readCommentLength(ByteBuffer eocd) {
        return eocd.getShort(20) & 0xffff;
    }
}
