package com.tencent.turingfd.sdk.ams.au;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): writer of the SDK's cache file format (ints and UTF strings, big-endian).
 */
public class Draco {
    private final ByteArrayOutputStream bytes;
    private final DataOutputStream out;

    public Draco(int capacity) {
        bytes = new ByteArrayOutputStream(capacity);
        out = new DataOutputStream(bytes);
    }

    public void writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A string longer than 65535 UTF-8 bytes can't be written and throws IllegalStateException.
     */
    public void writeString(String s) {
        try {
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
