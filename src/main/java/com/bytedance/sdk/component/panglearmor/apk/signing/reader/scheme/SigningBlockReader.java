package com.bytedance.sdk.component.panglearmor.apk.signing.reader.scheme;

import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockException;
import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockInfo;
import com.bytedance.sdk.component.panglearmor.apkinspect.ApkSigningBlock;
import com.bytedance.sdk.component.panglearmor.signing.block.SigningBlockParser;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the ID-value pairs of the APK Signing Block that sits right before the central
 * directory, and the length-prefixed fields inside them.
 */
public class SigningBlockReader {

    /** The value of one pair of the signing block and where it starts in the archive. */
    public static class Block {
        public final ByteBuffer buffer;
        public final long offset;

        public Block(ByteBuffer buffer, long offset) {
            this.buffer = buffer;
            this.offset = offset;
        }
    }

    /** Finds the pair with this ID; throws SigningBlockException when there is none. */
    public static Block findBlock(ApkSigningBlock archive, SigningBlockInfo info, int id) throws Exception {
        SigningBlockParser.Section section = SigningBlockParser.readFooter(archive, info);
        ApkSigningBlock block = section.getBuffer();
        // Skip the leading 8-byte size; the pairs end where the 24-byte footer starts.
        ByteBuffer pairs = block.read(8, (int) (block.size() - 8 - 24));
        pairs.order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SigningBlockException("truncated pair length");
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SigningBlockException("bad pair length " + length);
            }
            int start = pairs.position();
            int pairId = pairs.getInt();
            if (pairId == id) {
                ByteBuffer value = slice(pairs, pairs.position(), start + (int) length);
                return new Block(value, section.getOffset() + 8 + pairs.position());
            }
            pairs.position(start + (int) length);
        }
        throw new SigningBlockException("no block " + id);
    }

    /** Reads a 4-byte little-endian length and returns the bytes it covers, advancing past them. */
    public static ByteBuffer readLengthPrefixed(ByteBuffer source) throws IOException {
        if (source.remaining() < 4) {
            throw new IOException("no length prefix: " + source.remaining() + " bytes left");
        }
        source.order(ByteOrder.LITTLE_ENDIAN);
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length " + length + ", " + source.remaining() + " bytes left");
        }
        int start = source.position();
        ByteBuffer result = slice(source, start, start + length);
        source.position(start + length);
        return result;
    }

    /** Reads a length-prefixed byte array. */
    public static byte[] readBytes(ByteBuffer source) throws IOException {
        ByteBuffer field = readLengthPrefixed(source);
        byte[] bytes = new byte[field.remaining()];
        try {
            field.get(bytes);
        } catch (BufferUnderflowException e) {
            throw new IOException(e);
        }
        return bytes;
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer dup = source.duplicate();
        dup.position(0);
        dup.limit(end);
        dup.position(start);
        return dup.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
