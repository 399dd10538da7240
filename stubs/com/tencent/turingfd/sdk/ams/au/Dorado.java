package com.tencent.turingfd.sdk.ams.au;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): reader of the format Draco writes.
 */
public class Dorado {
    private final DataInputStream in;

    public Dorado(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public String readString() throws IOException {
        return in.readUTF();
    }
}
