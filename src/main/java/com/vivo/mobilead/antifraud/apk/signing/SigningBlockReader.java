/*
 * Parses parts of an APK signing block held in ByteBuffers without copying, except for
 * readLengthPrefixedBytes. findBlockById walks the id/value pairs and slices out the value of one
 * id. readLengthPrefixed and readLengthPrefixedBytes then step through the length-prefixed fields
 * inside such a value. Each read moves the source's position past what it consumed, so a caller
 * reads fields in the order they lie. Every slice returned shares the source's bytes and is set to
 * little-endian.
 */
package com.vivo.mobilead.antifraud.apk.signing;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the little-endian, length-prefixed records of an APK signing block: a record is a 4-byte
 * length followed by that many bytes; the block holds 8-byte-length id/value pairs between its
 * leading size and its 24-byte footer.
 */
final class SigningBlockReader {

    private SigningBlockReader() {
    }

    /** The next record of source as a buffer of its own; source moves past it. */
    static ByteBuffer readLengthPrefixed(ByteBuffer source) throws IOException {
        // Checking for four bytes before getInt turns a short buffer into an IOException instead
        // of a BufferUnderflowException.
        if (source.remaining() < 4) {
            throw new IOException("Remaining buffer too short to contain length of length-prefixed field. Remaining: "
                    + source.remaining());
        }
        // getInt uses the source's byte order, so the source must already be little-endian, which
        // holds for the slices from take and findBlockById.
        int length = source.getInt();
        // A length with its top bit set reads as negative: the bytes FF FF FF FF give -1. This
        // case alone throws IllegalArgumentException rather than IOException.
        if (length < 0) {
            throw new IllegalArgumentException("Negative length");
        }
        if (length > source.remaining()) {
            throw new IOException("Length-prefixed field longer than remaining buffer. Field length: " + length
                    + ", remaining: " + source.remaining());
        }
        return take(source, length);
    }

    static byte[] readLengthPrefixedBytes(ByteBuffer source) throws IOException {
        // There is no check for four remaining bytes before this read, so with fewer than 4 left
        // getInt throws BufferUnderflowException.
        int length = source.getInt();
        if (length < 0) {
            throw new IOException("Negative length");
        }
        if (length > source.remaining()) {
            throw new IOException("Underflow while reading length-prefixed value. Length: " + length
                    + ", available: " + source.remaining());
        }
        // This copies the field into a new array, and the source still advances by 4 plus length.
        byte[] bytes = new byte[length];
        source.get(bytes);
        return bytes;
    }

    /** The value of the id/value pair with the given id in a whole signing block. */
    static ByteBuffer findBlockById(ByteBuffer signingBlock, int blockId) throws IOException {
        // duplicate leaves signingBlock's own position and limit untouched. Position 8 skips the
        // leading size and the limit drops the footer. Both are counted from capacity, so
        // signingBlock must span exactly the block.
        ByteBuffer pairs = signingBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(signingBlock.capacity() - 24);
        // slice makes offset 0 the first pair and resets the order to big-endian, hence
        // little-endian is set again.
        pairs = pairs.slice().order(ByteOrder.LITTLE_ENDIAN);
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new IOException("Insufficient data to read size of APK Signing Block entry #" + entryCount);
            }
            long length = pairs.getLong();
            // The length covers the 4-byte id plus the value, so anything under 4 cannot hold an
            // id, and anything above Integer.MAX_VALUE cannot be used as a buffer index.
            if (length < 4 || length > Integer.MAX_VALUE) {
                throw new IOException("APK Signing Block entry #" + entryCount + " size out of range: " + length);
            }
            // next is fixed before the id is read. For the first pair, position 8 after the length
            // and a length of 12 give next 20: the id sits at 8 to 11 and the value at 12 to 19.
            int next = pairs.position() + (int) length;
            if (length > pairs.remaining()) {
                throw new IOException("APK Signing Block entry #" + entryCount + " size out of range: " + length
                        + ", available: " + pairs.remaining());
            }
            // getInt consumes the id, so on a match the remaining length minus 4 bytes are exactly
            // the value. On a mismatch the loop jumps to next.
            if (pairs.getInt() == blockId) {
                return take(pairs, (int) length - 4);
            }
            pairs.position(next);
        }
        // Reached when the pairs run out without a match. A 32-byte block leaves no pair area at
        // all and throws here at once.
        throw new IOException("No block with ID " + blockId + " in APK Signing Block.");
    }

    /**
     * Returns the next size bytes as a little-endian slice and advances the source by size. The
     * source's limit is restored and its own order is not changed.
     */
    private static ByteBuffer take(ByteBuffer source, int size) {
        if (size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int limit = source.limit();
        int position = source.position();
        // Narrowing the limit for a moment is what bounds the slice. Restoring it before the
        // position moves keeps the source readable for the next record.
        source.limit(position + size);
        ByteBuffer result = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        source.limit(limit);
        source.position(position + size);
        return result;
    }
}
