package com.bytedance.adsdk.mp4.parser.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a box file front to back. Multi-byte values are little-endian, as the four-character type
 * codes are packed (first character in the lowest byte).
 */
public class ByteReader implements Closeable {
    private final RandomAccessFile file;

    public ByteReader(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    /** Bytes left to read. */
    public int remaining() throws IOException {
        return (int) (file.length() - file.getFilePointer());
    }

    /** Offset of the next byte. */
    public int position() throws IOException {
        return (int) file.getFilePointer();
    }

    public byte readByte() throws IOException {
        return file.readByte();
    }

    public short readShort() throws IOException {
        int b0 = file.readUnsignedByte();
        int b1 = file.readUnsignedByte();
        return (short) (b0 | (b1 << 8));
    }

    public int readInt() throws IOException {
        int b0 = file.readUnsignedByte();
        int b1 = file.readUnsignedByte();
        int b2 = file.readUnsignedByte();
        int b3 = file.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /** Reads a four-character code as an int, first character in the lowest byte. */
    public int readFourCc() throws IOException {
        return readInt();
    }

    /** Reads the next four bytes and tells whether they spell {@code fourCc}. */
    public boolean matchFourCc(String fourCc) throws IOException {
        byte[] bytes = new byte[4];
        readBytes(bytes, 0, 4);
        if (fourCc == null || fourCc.length() != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if ((bytes[i] & 255) != (fourCc.charAt(i) & 255)) {
                return false;
            }
        }
        return true;
    }

    public void readBytes(byte[] buffer, int offset, int length) throws IOException {
        file.readFully(buffer, offset, length);
    }

    public void skip(int count) throws IOException {
        if (count > remaining()) {
            throw new EOFException();
        }
        file.seek(file.getFilePointer() + count);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
