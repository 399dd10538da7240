/*
 * Locates the ZIP end-of-central-directory record at the end of a file and reads fields from it.
 * findEocd reads the file's last bytes into a little-endian buffer. It first assumes there is no
 * archive comment, then allows the largest possible comment. It returns the record as a buffer
 * slice together with the record's absolute file offset. The getters read central directory fields
 * from that slice, and hasZip64Locator uses the returned offset.
 */
package com.vivo.mobilead.antifraud.apk.signing;

import android.util.Pair;

import com.common.decrypt_string;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ZipEndRecord {

    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;

    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

    private static final int COMMENT_LENGTH_OFFSET = 20;

    private static final int ZIP64_LOCATOR_SIZE = 20;

    private static final int MAX_COMMENT_LENGTH = 0xFFFF;

    private static final int EOCD_MIN_SIZE = 22;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    // Compared against RandomAccessFile.readInt(), which reads big-endian
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    /**
     * Expects a little-endian buffer positioned at the record start, as searchEOCD returns it; the
     * absolute read leaves the position unchanged.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        assertByteOrderLittleEndian(eocd);
        int centralDirOffset = eocd.position() + CENTRAL_DIR_OFFSET_OFFSET;
        return getUnsignedInt32(eocd, centralDirOffset);
    }

    /**
     * Masking avoids sign extension, so the bytes FF FF FF FF give 4294967295 rather than -1.
     */
    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    static Pair<ByteBuffer, Long> findEocd(RandomAccessFile zip) throws IOException {
        if (zip.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // The zero-comment pass reads only the final 22 bytes, so the common case avoids reading
        // up to 64 KiB.
        Pair<ByteBuffer, Long> result = searchEOCD(zip, 0);

        if (result != null) return result;
        result = searchEOCD(zip, MAX_COMMENT_LENGTH);
        return result;

    }

    private static Pair<ByteBuffer, Long> searchEOCD(
        RandomAccessFile zip,
        int maxCommentLength
    ) throws IOException {
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{40825, 20, 24, 1, 58, 22, 20, 20, 28, 23, 13,
                42, 16, 3, 28, 67, 89}) + maxCommentLength);
        }
        long fileSize = zip.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        // The window never exceeds the file: for a 100-byte file and a limit of 65535, min(65535,
        // 78) gives 22 + 78 = 100 bytes, read from offset 0.
        int eocdAndCommentSize = EOCD_MIN_SIZE + (int) Math.min(maxCommentLength, fileSize - EOCD_MIN_SIZE);
        ByteBuffer eocdAndComment = ByteBuffer.allocate(eocdAndCommentSize);
        eocdAndComment.order(ByteOrder.LITTLE_ENDIAN);
        long fileOffsetOfEocdAndComment = fileSize - eocdAndComment.capacity();
        zip.seek(fileOffsetOfEocdAndComment);
        zip.readFully(eocdAndComment.array(), eocdAndComment.arrayOffset(), eocdAndComment.capacity());

        int eocdOffsetInEocdAndComment = findEocdOffset(eocdAndComment);
        if (eocdOffsetInEocdAndComment == -1) {
            return null;
        }
        ((Buffer) eocdAndComment).position(eocdOffsetInEocdAndComment);
        ByteBuffer eocd = eocdAndComment.slice();
        // slice() returns a big-endian buffer, so little-endian order must be set again before the
        // getters read it.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, fileOffsetOfEocdAndComment + eocdOffsetInEocdAndComment);

    }

    final static boolean hasZip64Locator(RandomAccessFile zip, long eocdOffset) throws IOException {
        // No locator can fit when fewer than 20 bytes precede the record.
        if (eocdOffset < ZIP64_LOCATOR_SIZE) {
            return false;
        }
        zip.seek(eocdOffset - ZIP64_LOCATOR_SIZE);
        return zip.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    private static int findEocdOffset(ByteBuffer eocdBuf) {
        assertByteOrderLittleEndian(eocdBuf);
        int capacity = eocdBuf.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        // Candidates are scanned backwards from the last possible start, and a signature match
        // counts only if its comment-length field equals the bytes after it. With capacity 100,
        // start 78 needs length 0 and start 73 needs length 5.
        int maxCommentStart = capacity - EOCD_MIN_SIZE;
        int maxCommentSize = Math.min(maxCommentStart, MAX_COMMENT_LENGTH);

        int eocdStart = -1;

        for (int expectedCommentLength = 0; expectedCommentLength <= maxCommentSize; expectedCommentLength++) {
            int eocdStartCandidate = maxCommentStart - expectedCommentLength;
            if (eocdBuf.getInt(eocdStartCandidate) == EOCD_SIGNATURE) {
                int actualCommentLength = getUnsignedInt16(eocdBuf, eocdStartCandidate + COMMENT_LENGTH_OFFSET);

                if (actualCommentLength == expectedCommentLength) {
                    eocdStart = eocdStartCandidate;
                    break;
                }
            }
        }

        return eocdStart;
    }

    private static void assertByteOrderLittleEndian(ByteBuffer buffer) {
        // Absolute reads follow the buffer's byte order, so a big-endian buffer would yield
        // byte-swapped fields.
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{28149, 183, 140, 129, 144, 183, 128, 147, 147,
                144, 135, 213, 151, 140, 129, 144, 213, 154, 135, 145, 144, 135, 213, 152, 128, 134, 129, 213, 151,
                144, 213, 153, 156, 129, 129, 153, 144, 213, 144, 155, 145, 156, 148, 155}));
        }
    }

    private static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        assertByteOrderLittleEndian(eocd);
        int centralDirOffset = eocd.position() + CENTRAL_DIR_SIZE_OFFSET;
        return getUnsignedInt32(eocd, centralDirOffset);
    }

}
